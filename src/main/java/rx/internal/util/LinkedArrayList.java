/*
 * Appends objects to a chain of Object arrays without copying earlier elements. Each array holds
 * capacityHint values plus one final slot that points to the next array. The head, tail, size and
 * indexInTail accessors expose the chain so callers can walk it directly, and toList flattens it.
 * Only add writes these fields, and it writes size last in every branch.
 */
package rx.internal.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A list backed by linked Object arrays; when the tail array is full, a new array
 * of capacityHint + 1 slots is allocated and the last slot of the old array
 * links to the new one.
 */
public class LinkedArrayList {
    
    final int capacityHint;
    
    Object[] head;

    Object[] tail;

    /**
     * Written after the slot it counts, so a thread that reads size first also sees the values up
     * to that count.
     */
    volatile int size;

    /**
     * Next free slot in tail; reaching capacityHint means the data slots of tail are full.
     */
    int indexInTail;
    
    public LinkedArrayList(int capacityHint) {
        this.capacityHint = capacityHint;
    }
    
    public void add(Object value) {
        int s = size;
        if (s == 0) {
            Object[] array = new Object[capacityHint + 1];
            head = array;
            tail = array;
            array[0] = value;
            indexInTail = 1;
            size = 1;
        } else {
            int i = indexInTail;
            // Example with capacityHint 2: adding a, b and c gives [a, b, link], where the link
            // points to [c, null, null], and indexInTail becomes 1.
            if (i == capacityHint) {
                Object[] array = new Object[capacityHint + 1];
                array[0] = value;
                indexInTail = 1;
                tail[i] = array;
                tail = array;
                size = s + 1;
            } else {
                tail[i] = value;
                indexInTail = i + 1;
                size = s + 1;
            }
        }
    }

    public Object[] head() {
        return head;
    }
    
    public Object[] tail() {
        return tail;
    }
    
    public int size() {
        return size;
    }
    
    public int indexInTail() {
        return indexInTail;
    }
    
    public int capacityHint() {
        return capacityHint;
    }

    List<Object> toList() {
        int capacityHint = this.capacityHint;
        int size = this.size;
        List<Object> list = new ArrayList<Object>(size + 1);
        Object[] array = head();

        int c = 0;

        // Each outer pass copies up to capacityHint values from one array, then follows its link
        // slot; with capacityHint 2 and size 3, it copies a and b, moves to the second array,
        // copies c and stops.
        while (c < size) {
            for (int i = 0; i < capacityHint; i++) {
                list.add(array[i]);
                c++;
                if (c == size) {
                    break;
                }
            }
            // The link is followed only while values remain, so the empty link slot of the last
            // array is never read.
            if (c < size) {
                array = (Object[])array[capacityHint];
            }
        }

        return list;
    }
    
    @Override
    public String toString() {
        return toList().toString();
    }
    
}
