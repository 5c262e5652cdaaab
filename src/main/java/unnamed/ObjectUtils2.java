/*
 * Static helpers for null-tolerant comparison, hashing and text rendering of objects, with
 * separate handling for arrays of every primitive type. deepEquals, deepHashCode and deepToString
 * check the runtime type and hand each kind of array to its own branch or helper. arrayHashCode
 * calls back into deepHashCode, so nested arrays are hashed by content, while arrayToString
 * renders its elements with String.valueOf. The per-type hash helpers share one scheme: start at
 * HASH_SEED, multiply by HASH_MULTIPLIER, then add each element's code. The string helpers share
 * one "{a, b}" layout. The other methods classify throwables, search arrays and enums, and grow or
 * box arrays; no state is kept.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Arrays;

public class ObjectUtils2 {
    /**
     * Starting value for every non-null array hash, so an empty array hashes to 7 while a null
     * array hashes to 0.
     */
    private static final int HASH_SEED = 7;
    /**
     * Each step multiplies the running hash by this before adding the next element's code; int
     * overflow wraps silently.
     */
    private static final int HASH_MULTIPLIER = 31;
    private static final String EMPTY_STRING = "";
    /**
     * Text returned for null by deepToString, the array renderers and getClassNameOrNull.
     */
    private static final String NULL_STRING = "null";
    private static final String OPEN_BRACE = "{";
    private static final String CLOSE_BRACE = "}";
    /**
     * Rendering of a non-null array with no elements, returned before any builder is created.
     */
    private static final String EMPTY_BRACES = "{}";
    private static final String ELEMENT_SEPARATOR = ", ";

    private ObjectUtils2() {}

    /**
     * Anything that is neither a RuntimeException nor an Error counts as checked, including direct
     * Throwable subclasses; null also yields true because instanceof is false for null.
     */
    public static boolean isCheckedException(Throwable throwable) {
        return !(throwable instanceof RuntimeException) && !(throwable instanceof Error);
    }

    /**
     * Returns true for every unchecked throwable (RuntimeException or Error). A checked one yields
     * true only when some entry of classes is its own class or a supertype, e.g. IOException
     * listed and FileNotFoundException passed. A null classes array leaves a checked throwable at
     * false.
     */
    public static boolean isCheckedOrOneOf(Throwable throwable, Class<?>[] classes) {
        boolean result = false;
        if(!isCheckedException(throwable)) result = true;
        else if(classes != null) {
            // Returns at the first matching class; the order of classes changes only how soon that
            // happens, not the result.
            for(int i = 0; i < classes.length; i++)
                if(classes[i].isAssignableFrom(throwable.getClass())) return true;
        }
        return result;
    }

    /**
     * Covers primitive arrays too, since isArray is true for int[] and the like; null gives false.
     */
    public static boolean isArray(Object object) {return object != null && object.getClass().isArray();}

    /**
     * Null and zero-length arrays are treated alike.
     */
    public static boolean isEmptyArray(Object[] array) {return array == null || array.length == 0;}

    /**
     * Linear scan through deepEquals, so a byte[] candidate matches an element holding an equal
     * byte[], although byte[].equals alone compares identity. A null candidate matches a null
     * element, and a null objects array yields false.
     */
    public static boolean containsObject(Object[] objects, Object candidate) {
        boolean result = false;
        if(objects != null) {
            for(Object objectCandidate : objects)
                if(deepEquals(objectCandidate, candidate)) return true;
        }
        return result;
    }

    /**
     * Case-insensitive form of containsEnumNameCase.
     */
    public static boolean containsEnumName(Enum<?>[] enums, String candidate) {
        return containsEnumNameCase(enums, candidate, false);
    }

    /**
     * Matches against each constant's toString(), not name(), so an enum that overrides toString
     * is searched by that text. The loop breaks at the first hit, and enums must be non-null
     * because the for-each reads it directly.
     */
    public static boolean containsEnumNameCase(Enum<?>[] enums, String candidate, boolean caseSensitive) {
        boolean result = false;
        for(Enum enumValue : enums)
            if(caseSensitive) {
                if(enumValue.toString().equals(candidate)) {
                    result = true;
                    break;
                }
            } else if(enumValue.toString().equalsIgnoreCase(candidate)) {
                result = true;
                break;
            }
        return result;
    }

    /**
     * Returns the first constant in array order whose toString() equals name ignoring case, so if
     * two constants differ only by case the earlier one wins. With no match it throws
     * IllegalArgumentException naming the component type read from the array's class; pass
     * Color.values() and the message names Color.
     */
    public static <E extends Enum<?>> E enumValueOfIgnoreCase(
            final E[] enumValues, final String name) {
        for(E enumValue : enumValues)
            if(enumValue.toString().equalsIgnoreCase(name)) return enumValue;
        throw new IllegalArgumentException(String.format(
                "constant [%s] does not exist in enum type %s",
                name,
                enumValues.getClass().getComponentType().getName()));
    }

    /**
     * Builds a new array one slot longer and leaves the input untouched. The element type is the
     * input's runtime component type; when array is null it is newValue's class, or Object when
     * both are null. newValue must fit that type or the store fails with ArrayStoreException; e.g.
     * appendElement(null, 5) gives Integer[]{5}.
     */
    public static <A, O extends A> A[] appendElement(A[] array, O newValue) {
        final Object[] result = (Object[])Array.newInstance(
                array != null ? array.getClass().getComponentType() :
                        (newValue != null ? newValue.getClass() : Object.class),
                array != null ? array.length + 1 : 1);
        // Existing elements are copied to the front so newValue lands in the last slot.
        if(array != null) System.arraycopy(array, 0, result, 0, array.length);
        result[result.length - 1] = newValue;
        return (A[])result;
    }

    /**
     * An Object[] is returned as the same instance and null becomes an empty Object[]. A primitive
     * array is boxed element by element through Array.get, and any other object throws
     * IllegalArgumentException.
     */
    public static Object[] toObjectArray(Object source) {
        Object[] result;
        if(source instanceof Object[]) result = (Object[])source;
        else if(source == null) result = new Object[0];
        else if(source.getClass().isArray()) {
            int length = Array.getLength(source);
            // An empty primitive array gives Object[0] because there is no first element to take a
            // type from.
            if(length == 0) result = new Object[0];
            else {
                // element type is taken from the first element's class
                result = (Object[])Array.newInstance(Array.get(source, 0).getClass(), length);
                // Array.get boxes each primitive, so int[]{1, 2} becomes Integer[]{1, 2}.
                for(int i = 0; i < length; i++) result[i] = Array.get(source, i);
            }
        } else throw new IllegalArgumentException("Source is not an array: " + source);
        return result;
    }

    /**
     * Returns true for the same reference or two nulls and false when only one side is null.
     * Otherwise it tries equals first and falls back to comparing contents only for two arrays of
     * the same kind. Object[] contents go through Arrays.equals, which calls equals on each
     * element pair. Mixed kinds such as int[] against long[] yield false, as does a non-array pair
     * that equals rejects.
     */
    public static boolean deepEquals(Object left, Object right) {
        boolean result = true;
        if(left != right)
            if(left == null || right == null) result = false;
            else if(!left.equals(right)) {
                // Reached only after equals failed, which for two arrays means different
                // instances, since arrays inherit identity equals.
                if(left.getClass().isArray() && right.getClass().isArray())
                    if(left instanceof Object[] && right instanceof Object[])
                        result = Arrays.equals((Object[])left, (Object[])right);
                    else if(left instanceof boolean[] && right instanceof boolean[])
                        result = Arrays.equals((boolean[])left, (boolean[])right);
                    else if(left instanceof byte[] && right instanceof byte[])
                        result = Arrays.equals((byte[])left, (byte[])right);
                    else if(left instanceof char[] && right instanceof char[])
                        result = Arrays.equals((char[])left, (char[])right);
                    else if(left instanceof double[] && right instanceof double[])
                        result = Arrays.equals((double[])left, (double[])right);
                    else if(left instanceof float[] && right instanceof float[])
                        result = Arrays.equals((float[])left, (float[])right);
                    else if(left instanceof int[] && right instanceof int[])
                        result = Arrays.equals((int[])left, (int[])right);
                    else if(left instanceof long[] && right instanceof long[])
                        result = Arrays.equals((long[])left, (long[])right);
                    else if(left instanceof short[] && right instanceof short[])
                        result = Arrays.equals((short[])left, (short[])right);
                    else result = false;
                else result = false;
            }
        return result;
    }

    /**
     * Null hashes to 0 and arrays go to the per-type helpers, so equal contents give equal codes;
     * every other object uses its own hashCode.
     */
    public static int deepHashCode(Object object) {
        int result;
        if(object == null) result = 0;
        else if(object.getClass().isArray()) {
            if(object instanceof Object[])
                result = arrayHashCode((Object[])object);
            else if(object instanceof boolean[])
                result = hashBooleanArray((boolean[])object);
            else if(object instanceof byte[])
                result = hashByteArray((byte[])object);
            else if(object instanceof char[])
                result = hashCharArray((char[])object);
            else if(object instanceof double[])
                result = hashDoubleArray((double[])object);
            else if(object instanceof float[])
                result = hashFloatArray((float[])object);
            else if(object instanceof int[])
                result = hashIntArray((int[])object);
            else if(object instanceof long[])
                result = hashLongArray((long[])object);
            else if(object instanceof short[])
                result = hashShortArray((short[])object);
            else result = object.hashCode();
        } else result = object.hashCode();
        return result;
    }

    /**
     * Each element goes through deepHashCode, so a nested int[] contributes its content hash.
     * Example: {null} hashes to 7 * 31 + 0 = 217.
     */
    public static int arrayHashCode(Object[] objects) {
        int result = 0;
        if(objects != null) {
            result = HASH_SEED;
            for(Object object : objects) result = result * HASH_MULTIPLIER + deepHashCode(object);
        }
        return result;
    }

    /**
     * Each element contributes hashBoolean's value, so {true} gives 7 * 31 + 1231 = 1448.
     */
    public static int hashBooleanArray(boolean[] booleanArray) {
        int result = 0;
        if(booleanArray != null) {
            result = HASH_SEED;
            for(boolean booleanValue : booleanArray)
                result = result * HASH_MULTIPLIER + hashBoolean(booleanValue);
        }
        return result;
    }

    /**
     * Bytes are added with sign extension, so (byte) -1 adds -1.
     */
    public static int hashByteArray(byte[] byteArray) {
        int result = 0;
        if(byteArray != null) {
            result = HASH_SEED;
            for(byte byteValue : byteArray)
                result = result * HASH_MULTIPLIER + byteValue;
        }
        return result;
    }

    /**
     * Chars are added as unsigned values 0..65535, so {'A'} gives 217 + 65 = 282.
     */
    public static int hashCharArray(char[] charArray) {
        int result = 0;
        if(charArray != null) {
            result = HASH_SEED;
            for(char charValue : charArray)
                result = result * HASH_MULTIPLIER + charValue;
        }
        return result;
    }

    /**
     * Each double goes through hashDouble; 0.0 and -0.0 differ in their bits and so give different
     * codes.
     */
    public static int hashDoubleArray(double[] doubleArray) {
        int result = 0;
        if(doubleArray != null) {
            result = HASH_SEED;
            for(double doubleValue : doubleArray)
                result = result * HASH_MULTIPLIER + hashDouble(doubleValue);
        }
        return result;
    }

    /**
     * Each float contributes its IEEE bit pattern through hashFloat.
     */
    public static int hashFloatArray(float[] floatArray) {
        int result = 0;
        if(floatArray != null) {
            result = HASH_SEED;
            for(float floatValue : floatArray)
                result = result * HASH_MULTIPLIER + hashFloat(floatValue);
        }
        return result;
    }

    /**
     * Example trace: {1, 2} gives 7 * 31 + 1 = 218, then 218 * 31 + 2 = 6760; an empty array gives
     * 7 and null gives 0.
     */
    public static int hashIntArray(int[] intArray) {
        int result = 0;
        if(intArray != null) {
            result = HASH_SEED;
            for(int intValue : intArray) result = result * HASH_MULTIPLIER + intValue;
        }
        return result;
    }

    /**
     * Each long is folded to an int by hashLong before mixing.
     */
    public static int hashLongArray(long[] longArray) {
        int result = 0;
        if(longArray != null) {
            result = HASH_SEED;
            for(long longValue : longArray)
                result = result * HASH_MULTIPLIER + hashLong(longValue);
        }
        return result;
    }

    /**
     * Shorts are added with sign extension, like bytes.
     */
    public static int hashShortArray(short[] shortArray) {
        int result = 0;
        if(shortArray != null) {
            result = HASH_SEED;
            for(short shortValue : shortArray)
                result = result * HASH_MULTIPLIER + shortValue;
        }
        return result;
    }

    /**
     * Same two constants as Boolean.hashCode, so single values hash as boxed Booleans do.
     */
    public static int hashBoolean(boolean booleanValue) {
        return booleanValue ? 1231 : 1237;
    }

    /**
     * Folds the 64-bit pattern from doubleToLongBits, matching Double.hashCode; that method maps
     * all NaNs to one pattern.
     */
    public static int hashDouble(double doubleValue) {
        return hashLong(Double.doubleToLongBits(doubleValue));
    }

    /**
     * floatToIntBits maps all NaNs to one pattern, matching Float.hashCode.
     */
    public static int hashFloat(float floatValue) {
        return Float.floatToIntBits(floatValue);
    }

    /**
     * XORs the upper 32 bits into the lower 32 and keeps the low half, matching Long.hashCode;
     * e.g. 1L << 32 gives 1.
     */
    public static int hashLong(long longValue) {
        return (int)(longValue ^ (longValue >>> 32));
    }

    /**
     * Ignores any overridden toString or hashCode: the text is the class name, "@", and the hex of
     * System.identityHashCode; null gives an empty string.
     */
    public static String identityToString(Object object) {
        return object == null ? EMPTY_STRING :
                object.getClass().getName() + "@" + identityHexHash(object);
    }

    public static String identityHexHash(Object object) {
        return Integer.toHexString(System.identityHashCode(object));
    }

    /**
     * Differs from deepToString only for null, which becomes an empty string instead of the text
     * null.
     */
    public static String toStringOrEmpty(Object object) {
        return object == null ? EMPTY_STRING : deepToString(object);
    }

    /**
     * Null yields the text null rather than a null reference, so the result can be concatenated
     * directly.
     */
    public static String getClassNameOrNull(Object object) {
        return object != null ? object.getClass().getName() : NULL_STRING;
    }

    /**
     * A String is returned as is, arrays of any kind go to the matching renderer, and other
     * objects use toString; a toString that returns null is mapped to an empty string.
     */
    public static String deepToString(Object object) {
        String result;
        if(object == null) result = NULL_STRING;
        else if(object instanceof String) result = (String)object;
        else if(object instanceof Object[])
            result = arrayToString((Object[])object);
        else if(object instanceof boolean[])
            result = booleanArrayToString((boolean[])object);
        else if(object instanceof byte[])
            result = byteArrayToString((byte[])object);
        else if(object instanceof char[])
            result = charArrayToString((char[])object);
        else if(object instanceof double[])
            result = doubleArrayToString((double[])object);
        else if(object instanceof float[])
            result = floatArrayToString((float[])object);
        else if(object instanceof int[])
            result = intArrayToString((int[])object);
        else if(object instanceof long[])
            result = longArrayToString((long[])object);
        else if(object instanceof short[])
            result = shortArrayToString((short[])object);
        else {
            String text = object.toString();
            result = text == null ? EMPTY_STRING : text;
        }
        return result;
    }

    /**
     * Elements are rendered with String.valueOf, so a null element prints as null and a nested
     * array prints its default class-and-hash text, not its contents. Example: {"a", null} gives
     * {a, null}.
     */
    public static String arrayToString(Object[] array) {
        String result;
        if(array == null) result = NULL_STRING;
        else {
            int arrayLength = array.length;
            if(arrayLength == 0) result = EMPTY_BRACES;
            else {
                StringBuilder stringBuilder = new StringBuilder();
                for(int i = 0; i < arrayLength; i++) {
                    // The opening brace is emitted together with the first element, which is why
                    // the empty case is handled separately above.
                    if(i == 0) stringBuilder.append(OPEN_BRACE);
                    else stringBuilder.append(ELEMENT_SEPARATOR);
                    stringBuilder.append(String.valueOf(array[i]));
                }
                result = stringBuilder.append(CLOSE_BRACE).toString();
            }
        }
        return result;
    }

    /**
     * Same layout as arrayToString, e.g. {true, false}.
     */
    public static String booleanArrayToString(boolean[] booleans) {
        String result;
        if(booleans == null) result = NULL_STRING;
        else {
            int arrayLength = booleans.length;
            if(arrayLength == 0) result = EMPTY_BRACES;
            else {
                StringBuilder stringBuilder = new StringBuilder();
                for(int i = 0; i < arrayLength; i++) {
                    if(i == 0) stringBuilder.append(OPEN_BRACE);
                    else stringBuilder.append(ELEMENT_SEPARATOR);
                    stringBuilder.append(booleans[i]);
                }
                result = stringBuilder.append(CLOSE_BRACE).toString();
            }
        }
        return result;
    }

    /**
     * Bytes print as signed decimals, e.g. {-1, 127}.
     */
    public static String byteArrayToString(byte[] bytes) {
        String result;
        if(bytes == null) result = NULL_STRING;
        else {
            int arrayLength = bytes.length;
            if(arrayLength == 0) result = EMPTY_BRACES;
            else {
                StringBuilder stringBuilder = new StringBuilder();
                for(int i = 0; i < arrayLength; i++) {
                    if(i == 0) stringBuilder.append(OPEN_BRACE);
                    else stringBuilder.append(ELEMENT_SEPARATOR);
                    stringBuilder.append(bytes[i]);
                }
                result = stringBuilder.append(CLOSE_BRACE).toString();
            }
        }
        return result;
    }

    /**
     * Unlike the other renderers, each char is wrapped in single quotes, so a char[] holding a and
     * b gives {'a', 'b'}.
     */
    public static String charArrayToString(char[] charArray) {
        String result;
        if(charArray == null) result = NULL_STRING;
        else {
            int arrayLength = charArray.length;
            if(arrayLength == 0) result = EMPTY_BRACES;
            else {
                StringBuilder stringBuilder = new StringBuilder();
                for(int i = 0; i < arrayLength; i++) {
                    if(i == 0) stringBuilder.append(OPEN_BRACE);
                    else stringBuilder.append(ELEMENT_SEPARATOR);
                    stringBuilder.append("'").append(charArray[i]).append("'");
                }
                result = stringBuilder.append(CLOSE_BRACE).toString();
            }
        }
        return result;
    }

    /**
     * Doubles use StringBuilder's decimal form, e.g. {1.0, 2.5}.
     */
    public static String doubleArrayToString(double[] doubles) {
        String result;
        if(doubles == null) result = NULL_STRING;
        else {
            int arrayLength = doubles.length;
            if(arrayLength == 0) result = EMPTY_BRACES;
            else {
                StringBuilder stringBuilder = new StringBuilder();
                for(int i = 0; i < arrayLength; i++) {
                    if(i == 0) stringBuilder.append(OPEN_BRACE);
                    else stringBuilder.append(ELEMENT_SEPARATOR);
                    stringBuilder.append(doubles[i]);
                }
                result = stringBuilder.append(CLOSE_BRACE).toString();
            }
        }
        return result;
    }

    /**
     * Floats print the same way as doubles, e.g. {1.5, 2.0}.
     */
    public static String floatArrayToString(float[] floats) {
        String result;
        if(floats == null) result = NULL_STRING;
        else {
            int arrayLength = floats.length;
            if(arrayLength == 0) result = EMPTY_BRACES;
            else {
                StringBuilder stringBuilder = new StringBuilder();
                for(int i = 0; i < arrayLength; i++) {
                    if(i == 0) stringBuilder.append(OPEN_BRACE);
                    else stringBuilder.append(ELEMENT_SEPARATOR);
                    stringBuilder.append(floats[i]);
                }
                result = stringBuilder.append(CLOSE_BRACE).toString();
            }
        }
        return result;
    }

    public static String intArrayToString(int[] integers) {
        String result;
        if(integers == null) result = NULL_STRING;
        else {
            int arrayLength = integers.length;
            if(arrayLength == 0) result = EMPTY_BRACES;
            else {
                StringBuilder stringBuilder = new StringBuilder();
                for(int i = 0; i < arrayLength; i++) {
                    if(i == 0) stringBuilder.append(OPEN_BRACE);
                    else stringBuilder.append(ELEMENT_SEPARATOR);
                    stringBuilder.append(integers[i]);
                }
                result = stringBuilder.append(CLOSE_BRACE).toString();
            }
        }
        return result;
    }

    public static String longArrayToString(long[] longs) {
        String result;
        if(longs == null) result = NULL_STRING;
        else {
            int arrayLength = longs.length;
            if(arrayLength == 0) result = EMPTY_BRACES;
            else {
                StringBuilder stringBuilder = new StringBuilder();
                for(int i = 0; i < arrayLength; i++) {
                    if(i == 0) stringBuilder.append(OPEN_BRACE);
                    else stringBuilder.append(ELEMENT_SEPARATOR);
                    stringBuilder.append(longs[i]);
                }
                result = stringBuilder.append(CLOSE_BRACE).toString();
            }
        }
        return result;
    }

    public static String shortArrayToString(short[] shorts) {
        String result;
        if(shorts == null) result = NULL_STRING;
        else {
            int arrayLength = shorts.length;
            if(arrayLength == 0) result = EMPTY_BRACES;
            else {
                StringBuilder stringBuilder = new StringBuilder();
                for(int i = 0; i < arrayLength; i++) {
                    if(i == 0) stringBuilder.append(OPEN_BRACE);
                    else stringBuilder.append(ELEMENT_SEPARATOR);
                    stringBuilder.append(shorts[i]);
                }
                result = stringBuilder.append(CLOSE_BRACE).toString();
            }
        }
        return result;
    }
}
