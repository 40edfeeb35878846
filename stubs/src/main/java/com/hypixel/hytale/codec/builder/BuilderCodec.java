// Stand-in for the game server's API (not the server), written from the plugin's calls: encodes an object to its keyed values; decodes them onto a new object, calling the setter of each stored key.
package com.hypixel.hytale.codec.builder;

import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.KeyedCodec;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class BuilderCodec<T> implements Codec<T> {
    private final Supplier<T> factory;
    private final List<Field<T, ?>> fields;

    private BuilderCodec(Supplier<T> factory, List<Field<T, ?>> fields) {
        this.factory = factory;
        this.fields = fields;
    }

    public static <T> Builder<T> builder(Class<T> type, Supplier<T> factory) {
        return new Builder<>(factory);
    }

    @Override
    public Object encode(T value) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (Field<T, ?> field : this.fields) {
            data.put(field.keyed.key(), field.encode(value));
        }
        return data;
    }

    @Override
    public T decode(Object data) {
        Map<?, ?> values = (Map<?, ?>) data;
        T value = this.factory.get();
        for (Field<T, ?> field : this.fields) {
            if (values.containsKey(field.keyed.key())) {
                field.decode(value, values.get(field.keyed.key()));
            }
        }
        return value;
    }

    private record Field<T, F>(KeyedCodec<F> keyed, BiConsumer<T, F> setter, Function<T, F> getter) {
        Object encode(T value) {
            return this.keyed.codec().encode(this.getter.apply(value));
        }

        void decode(T value, Object data) {
            this.setter.accept(value, this.keyed.codec().decode(data));
        }
    }

    public static final class Builder<T> {
        private final Supplier<T> factory;
        private final List<Field<T, ?>> fields = new ArrayList<>();

        private Builder(Supplier<T> factory) {
            this.factory = factory;
        }

        public <F> FieldBuilder<T> append(KeyedCodec<F> keyed, BiConsumer<T, F> setter, Function<T, F> getter) {
            return new FieldBuilder<>(this, new Field<>(keyed, setter, getter));
        }

        public BuilderCodec<T> build() {
            return new BuilderCodec<>(this.factory, List.copyOf(this.fields));
        }
    }

    public static final class FieldBuilder<T> {
        private final Builder<T> builder;
        private final Field<T, ?> field;

        private FieldBuilder(Builder<T> builder, Field<T, ?> field) {
            this.builder = builder;
            this.field = field;
        }

        public Builder<T> add() {
            this.builder.fields.add(this.field);
            return this.builder;
        }
    }
}
