/*
 * Tests LinkedArrayList after checking that it is loaded from target/classes. Through
 * cacheWithInitialCapacity(4), 11 values, which need three arrays of 4 with the last one partly
 * full, must replay in order to a subscriber that came early and to one that came after
 * completion. toString must list the values whether the last array is exactly full or only partly
 * filled.
 */
package rx.internal.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import rx.Observable;
import rx.observers.TestSubscriber;
import rx.subjects.PublishSubject;

public class LinkedArrayListTest {

    @Test
    public void cacheReplaysEveryValueInOrderAcrossLinkedArrays() {
        String list = LinkedArrayList.class.getProtectionDomain().getCodeSource().getLocation().getPath();
        assertTrue(list, list.endsWith("target/classes/"));

        PublishSubject<Integer> source = PublishSubject.create();
        Observable<Integer> cached = source.cacheWithInitialCapacity(4);
        TestSubscriber<Integer> early = new TestSubscriber<>();
        cached.subscribe(early);
        List<Integer> values = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            source.onNext(i);
            values.add(i);
        }
        source.onCompleted();

        TestSubscriber<Integer> late = new TestSubscriber<>();
        // The source has already completed, so this subscriber gets everything from the cache: all
        // values and then onCompleted.
        cached.subscribe(late);
        early.assertReceivedOnNext(values);
        late.assertReceivedOnNext(values);
        late.assertCompleted();
    }

    @Test
    public void toStringListsValuesWhetherOrNotTheLastArrayIsFull() {
        // With arrays of 3, six values fill exactly two arrays, and the seventh starts a third
        // array holding one value.
        LinkedArrayList list = new LinkedArrayList(3);
        assertEquals("[]", list.toString());
        for (int i = 0; i < 6; i++) {
            list.add(i);
        }
        assertEquals("[0, 1, 2, 3, 4, 5]", list.toString());
        list.add(6);
        assertEquals("[0, 1, 2, 3, 4, 5, 6]", list.toString());
    }
}
