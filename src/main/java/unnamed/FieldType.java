/*
 * Kinds of fields, each with a default value: zero or false for primitives, empty for STRING and
 * BYTE_STRING, and null for ENUM and MESSAGE.
 */
package unnamed;

import java.io.Serializable;

public enum FieldType {
      INT(0),
      LONG(0L),
      FLOAT(0F),
      DOUBLE(0D),
      BOOLEAN(false),
      STRING(""),
      BYTE_STRING(com.google.protobuf.ByteString.EMPTY),
      ENUM(null),
      MESSAGE(null);

    FieldType(Serializable value) {
        this.defaultValue = value;
    }

    public Object defaultValue;
}
