/*
 * Holds the wire enums of the request messages and static slots for their descriptors; each enum
 * maps wire numbers both ways, with valueOf(int) returning null for a number it does not know.
 */
package in.gov.valberio.authserver.protobuf;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;

/**
 * Outer class of the authentication request messages: their enums, and the descriptors and
 * accessor tables that EnvelopeDescriptorAssigner fills in when a FileDescriptor is built.
 * Building, serializing and parsing the messages need none of them.
 */
public final class AuthProtos {
  /**
   * Private, so only the static members are used.
   */
  private AuthProtos() {}

  /**
   * Each slot, and so getDescriptor, is null until EnvelopeDescriptorAssigner assigns it.
   */
  static Descriptors.FileDescriptor descriptor;
  static Descriptors.Descriptor envelope2Descriptor;
  static GeneratedMessage.FieldAccessorTable envelope2AccessorTable;
  static Descriptors.Descriptor envelopeDescriptor;
  static GeneratedMessage.FieldAccessorTable envelopeAccessorTable;
  static Descriptors.Descriptor headerDescriptor;
  static GeneratedMessage.FieldAccessorTable headerAccessorTable;
  static Descriptors.Descriptor authDetailsDescriptor;
  static GeneratedMessage.FieldAccessorTable authDetailsAccessorTable;
  static Descriptors.Descriptor entryDescriptor;
  static GeneratedMessage.FieldAccessorTable entryAccessorTable;
  static Descriptors.Descriptor countersDescriptor;
  static GeneratedMessage.FieldAccessorTable countersAccessorTable;
  static Descriptors.Descriptor batchDescriptor;
  static GeneratedMessage.FieldAccessorTable batchAccessorTable;
  static Descriptors.Descriptor bioInfoDescriptor;
  static GeneratedMessage.FieldAccessorTable bioInfoAccessorTable;
  static Descriptors.Descriptor dataValueDescriptor;
  static GeneratedMessage.FieldAccessorTable dataValueAccessorTable;

  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }

  /** Matching strategy: exact, partial, and the local-language ones. */
  public enum Ms implements Internal.EnumLite {
    /**
     * Wire numbers: DEFAULT is 0 and B to L are 1 to 5, so an Ms number is one more than the
     * matching MatchingStrategy constant's position.
     */
    DEFAULT(0), B(1), D(2), P(3), M(4), L(5);

    private final int value;
    Ms(int value) { this.value = value; }
    public final int getNumber() { return value; }

    /**
     * Linear scan over values(); unlike the generated valueOf(String), which throws on an unknown
     * name, this returns null, e.g. for valueOf(9).
     */
    public static Ms valueOf(int value) {
      for (Ms ms : values()) {
        if (ms.value == value) return ms;
      }
      return null;
    }
  }

  /** Language of the local-language fields, by its code. */
  public enum LangCode implements Internal.EnumLite {
    /**
     * Only DEFAULT exists, so valueOf gives null for any number but 0.
     */
    DEFAULT(0);

    private final int value;
    LangCode(int value) { this.value = value; }
    public final int getNumber() { return value; }

    public static LangCode valueOf(int value) {
      for (LangCode code : values()) {
        if (code.value == value) return code;
      }
      return null;
    }
  }

  /** Biometric type; J is the iris image. */
  public enum BioType implements Internal.EnumLite {
    /**
     * J is the only constant, so valueOf returns null for any number but 0.
     */
    J(0);

    private final int value;
    BioType(int value) { this.value = value; }
    public final int getNumber() { return value; }

    public static BioType valueOf(int value) {
      for (BioType type : values()) {
        if (type.value == value) return type;
      }
      return null;
    }
  }

  /** Where the sample was taken. */
  public enum Position implements Internal.EnumLite {
    /**
     * Numbers 0 to 2 follow the same order as BiometricPosition, so that enum's ordinal equals the
     * wire number.
     */
    LEFT_IRIS(0), RIGHT_IRIS(1), UNKNOWN(2);

    private final int value;
    Position(int value) { this.value = value; }
    public final int getNumber() { return value; }

    /**
     * Returns null for numbers outside 0 to 2, e.g. 3.
     */
    public static Position valueOf(int value) {
      for (Position position : values()) {
        if (position.value == value) return position;
      }
      return null;
    }
  }
}
