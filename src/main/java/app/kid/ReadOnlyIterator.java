/*
 * Read-only iterator whose constructor picks one of three sources, recorded in mode. Mode 0 reads
 * an ArrayList. Mode 1 wraps another iterator and returns each element paired with its position as
 * an IndexedValue. Mode 2 reads an array. hasNext and next switch on mode, and remove always
 * throws.
 */
package app.kid;

import kotlin.collections.IndexedValue;
import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.collections.CollectionsKt;

public final class ReadOnlyIterator<E> implements Iterator<E>, KMappedMarker {
    public final int mode;
    public Object source;
    public int index;

    public ReadOnlyIterator(Iterator source) {
        this.mode = 1;
        this.source = source;
    }

    @Override
    public boolean hasNext() {
        switch (this.mode) {
            case 0:
                // In list mode, index points at the last returned element and starts at -1. For a
                // list of size 2 it goes -1, 0, 1, and then hasNext sees 2 < 2 and returns false.
                return this.index + 1 < ((ArrayList) this.source).size();
            case 1:
                return ((Iterator) this.source).hasNext();
            default:
                return this.index < ((Object[]) this.source).length;
        }
    }

    @Override
    public E next() {
        switch (this.mode) {
            case 0: {
                ArrayList arrayList = (ArrayList) this.source;
                int nextIndex = this.index + 1;
                this.index = nextIndex;
                return (E) arrayList.get(nextIndex);
            }
            case 1: {
                Iterator it = (Iterator) this.source;
                int current = this.index;
                this.index = current + 1;
                // The counter is negative only after wrapping past Integer.MAX_VALUE, which is
                // reported as an index overflow.
                if (current < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                return (E) new IndexedValue<>(current, it.next());
            }
            default:
                try {
                    return (E) ((Object[]) this.source)[this.index++];
                } catch (ArrayIndexOutOfBoundsException e) {
                    // Undoes the increment so a failed next leaves the position unchanged, and
                    // reports the failure as the NoSuchElementException that Iterator requires.
                    this.index--;
                    throw new NoSuchElementException(e.getMessage());
                }
        }
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public ReadOnlyIterator(ArrayList list) {
        this.mode = 0;
        this.source = list;
        this.index = -1;
    }

    public ReadOnlyIterator(Object[] array) {
        this.mode = 2;
        this.source = array;
    }
}
