package unnamed;

/**
 * Node callback. Mode 0 advances a single target when the node ends; mode 1 starts a
 * {@link CompositeVisitor} once and finishes it when its last pending node ends.
 */
public final class ConditionalStep extends TreeNode {
  public final int mode;
  public Visitor target;

  /**
   * The target must be set to a CompositeVisitor before any callback, or the mode 1 branches fail.
   */
  public ConditionalStep() {
    mode = 1;
  }

  public ConditionalStep(Visitor target) {
    mode = 0;
    this.target = target;
  }

  @Override
  public void enterSubtree(Visitor visitor) {
    switch (mode) {
      case 1:
        {
          CompositeVisitor group = (CompositeVisitor) target;
          // started makes begin run once per group, even when several nodes enter.
          if (!group.started) {
            group.begin();
            group.started = true;
          }
          return;
        }
      default:
        return;
    }
  }

  @Override
  public final void exitSubtree(Visitor visitor) {
    switch (mode) {
      case 0:
        {
          target.proceed();
          // Each step detaches itself after firing, so it acts on one exit only.
          visitor.detach(this);
          return;
        }
      default:
        {
          CompositeVisitor group = (CompositeVisitor) target;
          // pending must already equal the number of attached nodes. The last exit resets started
          // so the group can begin again.
          if (--group.pending == 0) {
            group.started = false;
            group.finish();
          }
          visitor.detach(this);
          return;
        }
    }
  }
}
