// Stand-in for com.google.firebase.database.core.utilities.encoding.CustomClassMapper (Firebase
// Realtime Database): converts beans to the plain values the database stores and back. A bean's
// properties are its public getters (getX/isX), setters (setX) and public fields, named by
// @PropertyName or else by the member's name; @Exclude leaves a member out. Reading sets a property
// through its setter, its public field, or the field of the same name behind a getter. It needs a
// no-argument constructor (Kotlin classes whose parameters all have defaults have one); keys with
// no setter or field are skipped.
package com.google.firebase.database.core.utilities.encoding;

import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CustomClassMapper {
    private static final Map<Class<?>, BeanMapper<?>> mappers = new ConcurrentHashMap<>();

    public static Object convertToPlainJavaTypes(Object object) {
        return serialize(object);
    }

    public static <T> T convertToCustomClass(Object object, Class<T> clazz) {
        return deserializeToClass(object, clazz);
    }

    private static Object serialize(Object o) {
        if (o == null || o instanceof String || o instanceof Boolean) return o;
        if (o instanceof Number) {
            if (o instanceof Float) return ((Float) o).doubleValue();
            if (o instanceof Short || o instanceof Byte) {
                throw new DatabaseException("Numbers of type " + o.getClass().getSimpleName() + " are not supported, please use an int, long, float or double");
            }
            return o;
        }
        if (o instanceof Character) throw new DatabaseException("Characters are not supported, please use Strings");
        if (o instanceof Map) {
            Map<String, Object> result = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!(e.getKey() instanceof String)) throw new DatabaseException("Maps with non-string keys are not supported");
                result.put((String) e.getKey(), serialize(e.getValue()));
            }
            return result;
        }
        if (o instanceof Collection) {
            if (!(o instanceof List)) throw new DatabaseException("Serializing Collections is not supported, please use Lists instead");
            List<Object> result = new ArrayList<>();
            for (Object item : (List<?>) o) result.add(serialize(item));
            return result;
        }
        if (o.getClass().isArray()) throw new DatabaseException("Serializing Arrays is not supported, please use Lists instead");
        if (o instanceof Enum) return enumName((Enum<?>) o);
        return mapperFor(o.getClass()).serialize(o);
    }

    @SuppressWarnings("unchecked")
    private static <T> T deserializeToType(Object o, Type type) {
        if (o == null) return null;
        if (type instanceof Class) return deserializeToClass(o, (Class<T>) type);
        // A lower-bounded wildcard such as ? super T is read through its upper bound here; the
        // real mapper throws on lower bounds.
        if (type instanceof WildcardType) return deserializeToType(o, ((WildcardType) type).getUpperBounds()[0]);
        if (!(type instanceof ParameterizedType)) {
            throw new DatabaseException("Type " + type + " has generic type parameters, which are not supported");
        }
        Class<?> raw = (Class<?>) ((ParameterizedType) type).getRawType();
        Type[] args = ((ParameterizedType) type).getActualTypeArguments();
        if (List.class.isAssignableFrom(raw) && raw.isAssignableFrom(ArrayList.class)) {
            if (!(o instanceof List)) throw new DatabaseException("Expected a List while deserializing, but got a " + o.getClass());
            List<Object> result = new ArrayList<>();
            for (Object item : (List<?>) o) result.add(deserializeToType(item, args[0]));
            return (T) result;
        }
        if (Map.class.isAssignableFrom(raw) && raw.isAssignableFrom(HashMap.class)) {
            if (!args[0].equals(String.class)) {
                throw new DatabaseException("Only Maps with string keys are supported, but found Map with key type " + args[0]);
            }
            Map<String, Object> result = new HashMap<>();
            for (Map.Entry<String, Object> e : expectMap(o).entrySet()) result.put(e.getKey(), deserializeToType(e.getValue(), args[1]));
            return (T) result;
        }
        throw new DatabaseException("Deserializing to " + raw.getName() + " is not supported, please use List or Map");
    }

    @SuppressWarnings("unchecked")
    private static <T> T deserializeToClass(Object o, Class<T> clazz) {
        if (o == null) return null;
        if (clazz.isPrimitive() || Number.class.isAssignableFrom(clazz) || clazz == Boolean.class || clazz == Character.class) {
            return (T) deserializeToPrimitive(o, clazz);
        }
        if (clazz == String.class) {
            if (o instanceof String) return (T) o;
            throw new DatabaseException("Failed to convert value of type " + o.getClass().getName() + " to String");
        }
        if (clazz.isArray()) throw new DatabaseException("Converting to Arrays is not supported, please use Lists instead");
        if (clazz.getTypeParameters().length > 0) {
            throw new DatabaseException("Class " + clazz.getName() + " has generic type parameters, please use GenericTypeIndicator instead");
        }
        if (clazz == Object.class) return (T) o;
        if (clazz.isEnum()) {
            if (!(o instanceof String)) throw new DatabaseException("Expected a String while deserializing to enum " + clazz + " but got a " + o.getClass());
            for (Object constant : clazz.getEnumConstants()) {
                if (enumName((Enum<?>) constant).equals(o)) return (T) constant;
            }
            throw new DatabaseException("Could not find enum value of " + clazz.getName() + " for value \"" + o + "\"");
        }
        if (!(o instanceof Map)) {
            throw new DatabaseException("Can't convert object of type " + o.getClass().getName() + " to type " + clazz.getName());
        }
        return mapperFor(clazz).deserialize(expectMap(o));
    }

    private static Object deserializeToPrimitive(Object o, Class<?> clazz) {
        if (clazz == Boolean.class || clazz == boolean.class) {
            if (o instanceof Boolean) return o;
            throw new DatabaseException("Failed to convert value of type " + o.getClass().getName() + " to boolean");
        }
        if (!(o instanceof Number)) {
            throw new DatabaseException("Failed to convert a value of type " + o.getClass().getName() + " to " + clazz.getSimpleName());
        }
        Number n = (Number) o;
        // Any number becomes a double here; the real mapper throws when a long cannot be held
        // exactly as a double.
        if (clazz == Double.class || clazz == double.class) return n.doubleValue();
        if (clazz == Float.class || clazz == float.class) return n.floatValue();
        if (clazz == Long.class || clazz == long.class) {
            if (n instanceof Double && (n.doubleValue() < Long.MIN_VALUE || n.doubleValue() > Long.MAX_VALUE)) {
                throw new DatabaseException("Numeric value out of 64-bit long range: " + n + ". Did you mean to use a double instead of a long?");
            }
            return n.longValue();
        }
        if (clazz == Integer.class || clazz == int.class) {
            if (n.doubleValue() < Integer.MIN_VALUE || n.doubleValue() > Integer.MAX_VALUE) {
                throw new DatabaseException("Numeric value out of 32-bit integer range: " + n + ". Did you mean to use a long or double instead of an int?");
            }
            return n.intValue();
        }
        throw new DatabaseException("Deserializing values to " + clazz.getSimpleName() + " is not supported");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> expectMap(Object o) {
        if (o instanceof Map) return (Map<String, Object>) o;
        throw new DatabaseException("Expected a Map while deserializing, but got a " + o.getClass());
    }

    private static String enumName(Enum<?> constant) {
        try {
            PropertyName name = constant.getDeclaringClass().getField(constant.name()).getAnnotation(PropertyName.class);
            return name != null ? name.value() : constant.name();
        } catch (NoSuchFieldException e) {
            return constant.name();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> BeanMapper<T> mapperFor(Class<T> clazz) {
        return (BeanMapper<T>) mappers.computeIfAbsent(clazz, BeanMapper::new);
    }

    private static final class BeanMapper<T> {
        private final Class<T> clazz;
        private final Map<String, Method> getters = new LinkedHashMap<>();
        private final Map<String, Method> setters = new HashMap<>();
        private final Map<String, Field> fields = new LinkedHashMap<>();
        /** Non-public fields of properties that have a getter but no setter, used for reading. */
        private final Map<String, Field> hiddenFields = new HashMap<>();

        BeanMapper(Class<T> clazz) {
            this.clazz = clazz;
            for (Method m : clazz.getMethods()) {
                // Default methods of interfaces (such as Parcelable's) are not bean properties.
                if (!included(m) || m.isBridge() || m.isSynthetic() || m.getDeclaringClass().isInterface()) continue;
                String name = m.getName();
                if ((name.startsWith("get") || name.startsWith("is")) && m.getParameterTypes().length == 0 && m.getReturnType() != void.class) {
                    // A second member with the same property name replaces the first here, where
                    // the real mapper throws on conflicting getters or setters.
                    getters.put(propertyName(m, name), m);
                } else if (name.startsWith("set") && m.getParameterTypes().length == 1 && m.getReturnType() == void.class) {
                    // Only public setters count here; the real mapper also uses non-public setters
                    // of properties that have a public getter.
                    setters.put(propertyName(m, name), m);
                }
            }
            for (Field f : clazz.getFields()) {
                if (included(f) && !Modifier.isTransient(f.getModifiers())) fields.put(propertyName(f, null), f);
            }
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    String name = propertyName(f, null);
                    if (getters.containsKey(name) && !setters.containsKey(name) && !fields.containsKey(name)
                            && !hiddenFields.containsKey(name) && included(f)) {
                        f.setAccessible(true);
                        hiddenFields.put(name, f);
                    }
                }
            }
        }

        private static <M extends AccessibleObject & Member> boolean included(M member) {
            return member.getDeclaringClass() != Object.class && !Modifier.isStatic(member.getModifiers())
                    && !member.isAnnotationPresent(Exclude.class);
        }

        private static String propertyName(AccessibleObject member, String methodName) {
            PropertyName annotation = member.getAnnotation(PropertyName.class);
            if (annotation != null) return annotation.value();
            if (methodName == null) return ((Field) member).getName();
            char[] chars = methodName.substring(methodName.startsWith("is") ? 2 : 3).toCharArray();
            for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) chars[i] = Character.toLowerCase(chars[i]);
            return new String(chars);
        }

        /**
         * A class with no properties gives an empty map here; the real mapper throws, saying no
         * properties to serialize were found.
         */
        Map<String, Object> serialize(Object bean) {
            Map<String, Object> result = new HashMap<>();
            try {
                for (Map.Entry<String, Method> e : getters.entrySet()) result.put(e.getKey(), CustomClassMapper.serialize(e.getValue().invoke(bean)));
                for (Map.Entry<String, Field> e : fields.entrySet()) result.put(e.getKey(), CustomClassMapper.serialize(e.getValue().get(bean)));
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("Failed to read a property of " + clazz.getName(), e);
            }
            return result;
        }

        T deserialize(Map<String, Object> values) {
            T bean;
            try {
                Constructor<T> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                bean = constructor.newInstance();
            } catch (NoSuchMethodException e) {
                throw new DatabaseException("Class " + clazz.getName() + " does not define a no-argument constructor.");
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("Failed to create an instance of " + clazz.getName(), e);
            }
            try {
                for (Map.Entry<String, Object> e : values.entrySet()) {
                    Method setter = setters.get(e.getKey());
                    Field field = fields.containsKey(e.getKey()) ? fields.get(e.getKey()) : hiddenFields.get(e.getKey());
                    // A key with no setter or field is dropped silently here; the real mapper logs
                    // a warning for it.
                    if (setter != null) {
                        setter.invoke(bean, (Object) deserializeToType(e.getValue(), setter.getGenericParameterTypes()[0]));
                    } else if (field != null) {
                        field.set(bean, deserializeToType(e.getValue(), field.getGenericType()));
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("Failed to set a property of " + clazz.getName(), e);
            }
            return bean;
        }
    }
}
