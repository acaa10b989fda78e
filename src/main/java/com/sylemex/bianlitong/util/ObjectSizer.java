/*
 * Estimates the memory footprint of an object graph by reflection, using caller-given sizes for
 * references, object headers and array lengths. sizeOf adds the header, then either the array
 * contents or every instance field up the superclass chain. It recurses into each referenced
 * object. trackedObjects holds the objects on the current recursion path, which stops cycles.
 */
package com.sylemex.bianlitong.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import com.sylemex.bianlitong.util2.Logger;

public class ObjectSizer {

	private final byte referenceSize;
	private final byte objectHeaderSize;
	private final byte arrayLengthSize;
	// the objects on the path being sized, so a reference back to one of them ends the walk
	private Set trackedObjects = Collections.newSetFromMap(new IdentityHashMap());

	public ObjectSizer(byte referenceSize, byte objectHeaderSize, byte arrayLengthSize) {
		this.referenceSize = referenceSize;
		this.objectHeaderSize = objectHeaderSize;
		this.arrayLengthSize = arrayLengthSize;
	}

	/**
	 * Long and double fall through to 8 bytes.
	 */
	private static int primitiveSize(Class c) {
		if (c == Boolean.TYPE || c == Byte.TYPE)
			return 1;
		if (c == Character.TYPE || c == Short.TYPE)
			return 2;
		if (c == Integer.TYPE || c == Float.TYPE)
			return 4;
		return 8;
	}

	public static ObjectSizer standard() {
		return new ObjectSizer((byte) 4, (byte) 8, (byte) 4);
	}

	private static int arrayLength(Object o) {
		final Class c = o.getClass();
		if (c == boolean[].class)
			return ((boolean[]) o).length;
		if (c == byte[].class)
			return ((byte[]) o).length;
		if (c == char[].class)
			return ((char[]) o).length;
		if (c == short[].class)
			return ((short[]) o).length;
		if (c == int[].class)
			return ((int[]) o).length;
		if (c == float[].class)
			return ((float[]) o).length;
		// Only primitive array types reach here, so anything not matched earlier is long[] or
		// double[].
		return c == long[].class ? ((long[]) o).length : ((double[]) o).length;
	}

	/**
	 * Returns 0 for null or for an object already on the path. Because the object is removed again
	 * at the end, a shared object reached by two paths is counted twice, and no alignment padding
	 * is added. With standard(), an int[10] is 8 + 4 + 10*4 = 52, and an Object[2] of nulls is 8 +
	 * 4 + 2*4 = 20. The method is synchronized because trackedObjects is per-instance state.
	 */
	public synchronized int sizeOf(Object o) {
		if (o == null || !trackedObjects.add(o))
			return 0;
		int size = objectHeaderSize;

		Class c = o.getClass();
		if (c.isArray()) {
			size += arrayLengthSize;
			Class t = c.getComponentType();
			if (t.isPrimitive()) {
				size += arrayLength(o) * primitiveSize(t);
			} else {
				Object[] array = (Object[]) o;
				size += referenceSize * array.length;
				for (Object element : array) {
					size += sizeOf(element);
				}
			}
		} else {
			for (Class k = c; k != null; k = k.getSuperclass()) {
				for (Field f : k.getDeclaredFields()) {
					if (!Modifier.isStatic(f.getModifiers())) {
						Class type = f.getType();
						if (type.isPrimitive()) {
							size += primitiveSize(type);
						} else {
							// The reference slot is counted even if reading the field fails. The
							// failure is then logged, and only the referenced object's size is
							// left out.
							size += referenceSize;
							try {
								f.setAccessible(true);
								Object fieldValue = f.get(o);
								size += sizeOf(fieldValue);
							} catch (Exception ex) {
								Logger.logThrowable(ex);
							}
						}
					}
				}
			}
		}
		trackedObjects.remove(o);
		return size;
	}
}
