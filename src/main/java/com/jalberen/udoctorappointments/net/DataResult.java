package com.jalberen.udoctorappointments.net;

/**
 * Immutable outcome of an operation: a return code, a message and an optional value. Equality and
 * hashing use all three fields.
 */
public class DataResult<T> {
    /**
     * The Return Code type to represent the outcome of some operation
     *
     */
    public enum RetCode {
        Ok, IllegalArgument, NotFound, Failed, Other
    }

    private final RetCode code;
    private final String message;
    private final T value;

    public DataResult(T value) {
        // Shorthand for success: code Ok and an empty message.
        this(RetCode.Ok, "", value);
    }

    public DataResult(RetCode code, String message, T value) {
        this.code = code;
        this.message = message;
        this.value = value;
    }

    /**
     * Gets the Return Code for this result.
     *
     * @return Return Code
     */
    public final RetCode getCode() {
        return this.code;
    }

    /**
     * Gets the Return Code Message for this result.
     *
     * @return Return Code Message
     */
    public final String getMessage() {
        return this.message;
    }

    /**
     * Gets the value associated with this result. The value may be null.
     *
     * @return Value
     */
    public final T getValue() {
        return this.value;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so the two stay consistent.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.code == null) ? 0 : this.code.hashCode());
        result = prime * result + ((this.message == null) ? 0 : this.message.hashCode());
        result = prime * result + ((this.value == null) ? 0 : this.value.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (other == null)
            return false;
        // instanceof also admits subclasses and any type argument. The unchecked cast is harmless
        // because fields are only compared with equals.
        if (!(other instanceof DataResult<?>))
            return false;
        @SuppressWarnings("unchecked")
        DataResult<T> otherResult = (DataResult<T>) other;

        // Enum constants are singletons, so an identity comparison is enough.
        if (this.code != otherResult.code)
            return false;
        if (this.message == null) {
            if (otherResult.message != null)
                return false;
        } else if (!this.message.equals(otherResult.message))
            return false;
        if (this.value == null) {
            if (otherResult.value != null)
                return false;
        } else if (!this.value.equals(otherResult.value))
            return false;

        return true;
    }

    /**
     * Builder to build a DataResult<V>
     *
     * @param <V> Value type of DataResult
     */
    public static class Builder<V> {
        private RetCode code = null;
        private String message = null;
        private V value = null;

        /**
         * Sets the return code for the DataResult.
         *
         * @param code
         * @return Builder instance
         */
        public final Builder<V> setCode(RetCode code) {
            this.code = code;
            return this;
        }

        /**
         * Sets the return code message for the DataResult.
         *
         * @param message
         * @return Builder instance
         */
        public final Builder<V> setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Sets the value for the DataResult.
         *
         * @param value
         * @return Builder instance
         */
        public final Builder<V> setValue(V value) {
            this.value = value;
            return this;
        }

        /**
         * Builds an instance of DataResult
         *
         * @return DataResult instance
         */
        public DataResult<V> build() {
            // An unset code defaults to Ok and an unset message to "", so a built result never has
            // a null code or message. The value may still be null.
            return new DataResult<V>((this.code != null) ? this.code : RetCode.Ok,
                    (this.message != null) ? this.message : "", this.value);
        }
    }
}
