/*
 * Extends ItemEvent with one dispatch method that takes nothing and returns nothing.
 */
package unnamed;

public interface EventCallback extends ItemEvent{

     void dispatch();
}
