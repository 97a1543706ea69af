/*
 * A message class with a registered default instance whose dynamicMethod answers runtime requests
 * by number. It returns an initialization status, schema info, a new instance, a builder or the
 * shared default.
 */
package unnamed;

public final class SettingsProto extends ParentBuilderHandle {

  private static final SettingsProto DEFAULT_INSTANCE = new SettingsProto();

  private int bitFlags_;

  private boolean pendingFlag_;
  private boolean enabledFlag_;

  static {
    // Registered in a static block so the default instance exists before any lookup by class.
    ParentBuilderHandle.registerDefaultInstance(SettingsProto.class, DEFAULT_INSTANCE);
  }

  @Override
  public final Object dynamicMethod(int method) {
    // The number is shifted down by one: method 1 returns 1, 3 the schema, 4 a new message, 5 a
    // builder and 6 the default. Method 2 and any other value reach the throwing default branch.
    switch (method - 1) {
      case 0:
        {
          return (byte) 1;
        }
      case 2:
        {
          Object[] leaves = {"", "", ""};
          return new SchemaInfo(DEFAULT_INSTANCE, "", leaves);
        }
      case 3:
        {
          return new SettingsProto();
        }
      case 4:
        {
          return new MessageBuilder(DEFAULT_INSTANCE);
        }
      case 5:
        {
          return DEFAULT_INSTANCE;
        }
      default:
        {
          throw null;
        }
    }
  }
}
