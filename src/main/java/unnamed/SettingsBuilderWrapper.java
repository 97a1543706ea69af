/*
 * Each method calls ensureMutable() and then passes its argument, if any, to the same-named static
 * SettingsBuilder method together with the inherited instance cast to SettingsBuilder; the
 * constructor only hands the parent handle to AbstractMessageBuilder.
 */
package unnamed;

public final class SettingsBuilderWrapper extends AbstractMessageBuilder {
    public void setIndex(int v) { ensureMutable(); SettingsBuilder.setIndex((SettingsBuilder) instance, v); }
    public void setLimit(int v) { ensureMutable(); SettingsBuilder.setLimit((SettingsBuilder) instance, v); }
    public void setDuration(long v) { ensureMutable(); SettingsBuilder.setDuration((SettingsBuilder) instance, v); }
    public void clearPending() { ensureMutable(); SettingsBuilder.clearPending((SettingsBuilder) instance); }
    public void setTitle(String v) { ensureMutable(); SettingsBuilder.setTitle((SettingsBuilder) instance, v); }
    public void clearTitle() { ensureMutable(); SettingsBuilder.clearTitle((SettingsBuilder) instance); }
    public SettingsBuilderWrapper(ParentBuilderHandle parent) { super(parent); }
}
