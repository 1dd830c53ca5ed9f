/*
 * Groups registered arrays by event code, with 1 in flagList and 2 in arrayList. This lets
 * clearArrays reset a whole group in place while the owners keep their references.
 */
package com.lantafen.runtime.system;

import apdu.ErrorCodes;

import java.util.ArrayList;

public final class TransientHeap {
    ArrayList arrayList;
    ArrayList flagList;

    public TransientHeap() {
        this.arrayList = new ArrayList();
        this.flagList = new ArrayList();
    }

    /**
     * Matches each element by its exact runtime class and zeros short, byte and boolean arrays;
     * elements of other types are left as they are. Returns true in every case.
     */
    static boolean clearArrays(ArrayList arrayList) {
        for (int index = 0; index < arrayList.size(); index++) {
            // The element index restarts at 0 for each array.
            int i = 0;
            if (((Object) arrayList.get(index)).getClass() == short[].class) {
                short[] shorts = (short[]) arrayList.get(index);
                while (i < shorts.length) {
                    shorts[i] = (short) 0;
                    i++;
                }
            } else if (((Object) arrayList.get(index)).getClass() == byte[].class) {
                byte[] bytes = (byte[]) arrayList.get(index);
                while (i < bytes.length) {
                    bytes[i] = (byte) 0;
                    i++;
                }
            } else if (((Object) arrayList.get(index)).getClass() == boolean[].class) {
                boolean[] flags = (boolean[]) arrayList.get(index);
                while (i < flags.length) {
                    flags[i] = false;
                    i++;
                }
            } else if (((Object) arrayList.get(index)).getClass() == Object.class) {
                Object[] objects = (Object[]) arrayList.get(index);
                while (i < objects.length) {
                    objects[i] = null;
                    i++;
                }
            }
        }
        return true;
    }

    /**
     * Any event other than 1 or 2 raises code 1, and the object is not added to either list.
     */
    final void addToHeap(Object obj, byte event) {
        if (event == (byte) 1) {
            this.flagList.add(obj);
        } else if (event == (byte) 2) {
            this.arrayList.add(obj);
        } else {
            ErrorCodes.raise((short) 1);
        }
    }
}
