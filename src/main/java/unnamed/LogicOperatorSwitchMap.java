/*
 * Gives each InputOnlyLogicOperator ordinal a fixed case number (AND 1, NOT 2, OR 3), so a switch
 * can use stable numbers whatever the enum order. Each entry has its own try, so a missing
 * constant leaves its slot at 0 instead of failing class setup.
 */
package unnamed;

public abstract class LogicOperatorSwitchMap {
   public static final int[] $SwitchMap$unnamed$InputOnlyLogicOperator = new int[InputOnlyLogicOperator.values().length];

   static {
      try {
         $SwitchMap$unnamed$InputOnlyLogicOperator[InputOnlyLogicOperator.AND.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$InputOnlyLogicOperator[InputOnlyLogicOperator.NOT.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$InputOnlyLogicOperator[InputOnlyLogicOperator.OR.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
   }
}
