/*
 * Computes a widget's vertical layout as a graph of nodes: top, bottom, baseline, and the height
 * held in sizeListener. update() first resolves the height where it is known outright. It then
 * links the top, bottom and baseline nodes to the targets of the widget's vertical anchors, to the
 * parent, or to each other, and adds this run or the height node as dependents of whatever is
 * still open. apply() later fills in the rest: the height from a ratio, a parent fraction or the
 * free space, then the top from the center bias.
 */
package unnamed;

public final class VerticalWidgetRun extends RequestContext {
   /**
    * Baseline position node, tied to top by the widget's baselineDistance.
    */
   public DependencyNode baseline;
   /**
    * Built in update() only when the widget has a baseline, and passed to addDependency as the
    * link object for baseline wiring.
    */
   public BaseRequestWrapper pendingTask;

   @Override
   public final void apply(Dependency dependency) {
      // When resolveType gives 3, the whole vertical resolution is delegated to applyMatchParent
      // with the top and bottom anchors.
      if (AlgoUtil.resolveType(this.runType) != 3) {
         ListenerBase size = this.sizeListener;
         boolean ready = size.ready;
         DimensionBehaviour matchConstraint = DimensionBehaviour.MATCH_CONSTRAINT;
         // The height is computed here only once its node is ready, still unresolved, and set to
         // match constraints; verticalMatchMode then picks the formula.
         if (ready && !size.resolved && this.dimensionBehaviour == matchConstraint) {
            ConstraintWidget owner = this.widget;
            int matchMode = owner.verticalMatchMode;
            if (matchMode != 2) {
               if (matchMode == 3) {
                  DependencyNode horizontalSize = owner.horizontalRun.sizeListener;
                  // Waits until the horizontal size is known; otherwise nothing is resolved on
                  // this call.
                  if (horizontalSize.resolved) {
                     int ratioSide = owner.dimensionRatioSide;
                     int length;
                     // ratioSide 0 multiplies the width by the ratio, 1 and -1 divide by it, and
                     // any other side yields 0, each rounded by adding 0.5 before truncating:
                     // width 300 with ratio 1.5 gives 450 for side 0 and 200 for side 1.
                     if (ratioSide != -1) {
                        if (ratioSide == 0) {
                           length = (int)(horizontalSize.value * owner.dimensionRatio + 0.5F);
                        } else if (ratioSide != 1) {
                           length = 0;
                        } else {
                           length = (int)(horizontalSize.value / owner.dimensionRatio + 0.5F);
                        }
                     } else {
                        length = (int)(horizontalSize.value / owner.dimensionRatio + 0.5F);
                     }

                     size.resolve(length);
                  }
               }
            } else {
               // Mode 2 takes a fraction of the parent's height, scaled by verticalBias: parent
               // 800 with 0.25 gives (int)(200.5) = 200. Without a parent, or before the parent's
               // height is resolved, the height stays open.
               ConstraintWidget parent = owner.parentWidget;
               if (parent != null) {
                  DependencyNode parentSize = parent.verticalRun.sizeListener;
                  if (parentSize.resolved) {
                     float bias = owner.verticalBias;
                     size.resolve((int)(parentSize.value * bias + 0.5F));
                  }
               }
            }
         }

         DependencyNode top = this.topNode;
         // Positions are only worked out once both the top and bottom nodes are ready.
         if (top.ready) {
            DependencyNode bottom = this.bottomNode;
            if (bottom.ready) {
               if (top.resolved && bottom.resolved && size.resolved) {
                  return;
               }

               if (!size.resolved && this.dimensionBehaviour == matchConstraint) {
                  ConstraintWidget owner = this.widget;
                  // Outside any vertical chain, the widget spans exactly between its targets:
                  // targets 100 and 500 with offsets 8 and -8 give top 108, bottom 492 and height
                  // 384. Each node must have at least one dependency here, or get(0) throws.
                  if (owner.verticalChainMode == 0 && !owner.isInChain()) {
                     DependencyNode startTarget = (DependencyNode)top.dependencies.get(0);
                     DependencyNode endTarget = (DependencyNode)bottom.dependencies.get(0);
                     int start = startTarget.value + top.offset;
                     int end = endTarget.value + bottom.offset;
                     top.resolve(start);
                     bottom.resolve(end);
                     size.resolve(end - start);
                     return;
                  }
               }

               // With matchType 1 the height is the free space capped at maxSize: 384 free with a
               // maximum of 300 resolves to 300.
               if (!size.resolved && this.dimensionBehaviour == matchConstraint && this.matchType == 1 && top.dependencies.size() > 0 && bottom.dependencies.size() > 0) {
                  DependencyNode startTarget = (DependencyNode)top.dependencies.get(0);
                  DependencyNode endTarget = (DependencyNode)bottom.dependencies.get(0);
                  int start = startTarget.value + top.offset;
                  int available = endTarget.value + bottom.offset - start;
                  int maxSize = size.maxSize;
                  if (available < maxSize) {
                     size.resolve(available);
                  } else {
                     size.resolve(maxSize);
                  }
               }

               // The top can't be placed until the height is known.
               if (!size.resolved) {
                  return;
               }

               // Places the top within the free space by the center bias, then sets the bottom
               // exactly one height below, so the height is kept: start 108, end 492, height 200
               // and bias 0.5 give top (int)(184 * 0.5 + 108.5) = 200 and bottom 400.
               if (top.dependencies.size() > 0 && bottom.dependencies.size() > 0) {
                  DependencyNode startTarget = (DependencyNode)top.dependencies.get(0);
                  DependencyNode endTarget = (DependencyNode)bottom.dependencies.get(0);
                  int start = startTarget.value;
                  int startWithOffset = top.offset + start;
                  int end = endTarget.value;
                  int endWithOffset = bottom.offset + end;
                  float bias = this.widget.centerBias;
                  // Both ends on the same node: center on it, ignoring the offsets
                  if (startTarget == endTarget) {
                     bias = 0.5F;
                  } else {
                     start = startWithOffset;
                     end = endWithOffset;
                  }

                  top.resolve((int)((end - start - size.value) * bias + (start + 0.5F)));
                  bottom.resolve(top.value + size.value);
               }
            }
         }

      } else {
         ConstraintWidget owner = this.widget;
         this.applyMatchParent(owner.topAnchor, owner.bottomAnchor, 1);
      }
   }

   @Override
   public final void applyBaseline() {
      // An unresolved top leaves the widget's baselineY as it was.
      DependencyNode top = this.topNode;
      if (top.resolved) {
         this.widget.baselineY = top.value;
      }
   }

   @Override
   public final void reset() {
      // Resets all four nodes and drops the group, so update() can rebuild the links.
      this.group = null;
      this.topNode.reset();
      this.bottomNode.reset();
      this.baseline.reset();
      this.sizeListener.reset();
      this.needsUpdate = false;
   }

   /**
    * Unlike reset(), this leaves group in place and does not reset the height node, only marking
    * it unresolved; the other three nodes are reset and explicitly marked unresolved.
    */
   public final void clearDependencies() {
      super.needsUpdate = false;
      this.topNode.reset();
      this.topNode.resolved = false;
      this.bottomNode.reset();
      this.bottomNode.resolved = false;
      this.baseline.reset();
      this.baseline.resolved = false;
      this.sizeListener.resolved = false;
   }

   @Override
   public final boolean supportsWrapContent() {
      // Wrap content is refused only for match-constraint heights with a nonzero
      // verticalMatchMode.
      return super.dimensionBehaviour == DimensionBehaviour.MATCH_CONSTRAINT ? super.widget.verticalMatchMode == 0 : true;
   }

   @Override
   public final void update() {
      // A fixed-length widget gets its height resolved up front, before any linking.
      boolean lengthFixed = this.widget.lengthFixed;
      ListenerBase size = this.sizeListener;
      if (lengthFixed) {
         size.resolve(this.widget.getLength());
      }

      boolean resolved = size.resolved;
      DimensionBehaviour matchParent = DimensionBehaviour.MATCH_PARENT;
      DimensionBehaviour fixed = DimensionBehaviour.FIXED;
      DimensionBehaviour matchConstraint = DimensionBehaviour.MATCH_CONSTRAINT;
      DependencyNode bottom = this.bottomNode;
      DependencyNode top = this.topNode;
      if (!resolved) {
         // Reads the entry at index 1 of the widget's dimensionBehaviours, the one this vertical
         // run uses.
         this.dimensionBehaviour = this.widget.dimensionBehaviours[1];
         if (this.widget.hasBaseline) {
            this.pendingTask = new BaseRequestWrapper(this);
         }

         DimensionBehaviour behaviour = this.dimensionBehaviour;
         if (behaviour != matchConstraint) {
            // Matching a fixed-height parent resolves the height directly and hangs both ends off
            // the parent's edges with the margins, then returns: a parent of 800 with margins of
            // 16 and 16 gives 768, with the top at the parent's top plus 16 and the bottom at the
            // parent's bottom minus 16.
            if (behaviour == matchParent) {
               ConstraintWidget parent = this.widget.parentWidget;
               if (parent != null && parent.dimensionBehaviours[1] == fixed) {
                  int length = parent.getLength() - this.widget.topAnchor.getMargin() - this.widget.bottomAnchor.getMargin();
                  RequestContext.connect(top, parent.verticalRun.topNode, this.widget.topAnchor.getMargin());
                  RequestContext.connect(bottom, parent.verticalRun.bottomNode, -this.widget.bottomAnchor.getMargin());
                  size.resolve(length);
                  return;
               }
            }

            if (behaviour == fixed) {
               size.resolve(this.widget.getLength());
            }
         }
      } else if (this.dimensionBehaviour == matchParent) {
         // The height is already known yet matches the parent, so only the edge links are redone,
         // and only for a fixed-height parent.
         ConstraintWidget parent = this.widget.parentWidget;
         if (parent != null && parent.dimensionBehaviours[1] == fixed) {
            RequestContext.connect(top, parent.verticalRun.topNode, this.widget.topAnchor.getMargin());
            RequestContext.connect(bottom, parent.verticalRun.bottomNode, -this.widget.bottomAnchor.getMargin());
            return;
         }
      }

      // Re-read because the branches above may have resolved the height.
      resolved = size.resolved;
      DependencyNode baseline = this.baseline;
      if (resolved) {
         // With both a known height and a fixed length, every end is linked with a plain offset,
         // and each path returns without adding this run as a dependent anywhere.
         if (this.widget.lengthFixed) {
            ConstraintAnchor[] anchors = this.widget.anchors;
            ConstraintAnchor topAnchor = anchors[2];
            ConstraintAnchor topTarget = topAnchor.target;
            // With both top and bottom anchors connected, a chain only stores the margins as
            // offsets. Otherwise each end is linked to its target node, and both nodes are marked
            // delegated. The bottom margin is negated because the bottom sits above its target:
            // target 500 with margin 8 gives 492.
            if (topTarget != null && anchors[3].target != null) {
               if (this.widget.isInChain()) {
                  top.offset = this.widget.anchors[2].getMargin();
                  bottom.offset = -this.widget.anchors[3].getMargin();
               } else {
                  DependencyNode topTargetNode = RequestContext.findNode(this.widget.anchors[2]);
                  if (topTargetNode != null) {
                     RequestContext.connect(top, topTargetNode, this.widget.anchors[2].getMargin());
                  }

                  DependencyNode bottomTargetNode = RequestContext.findNode(this.widget.anchors[3]);
                  if (bottomTargetNode != null) {
                     RequestContext.connect(bottom, bottomTargetNode, -this.widget.anchors[3].getMargin());
                  }

                  top.delegated = true;
                  bottom.delegated = true;
               }

               if (this.widget.hasBaseline) {
                  RequestContext.connect(baseline, top, this.widget.baselineDistance);
               }

               return;
            }

            // Top only: the bottom follows the top at one height's distance.
            if (topTarget != null) {
               DependencyNode targetNode = RequestContext.findNode(topAnchor);
               if (targetNode != null) {
                  RequestContext.connect(top, targetNode, this.widget.anchors[2].getMargin());
                  RequestContext.connect(bottom, top, size.value);
                  if (this.widget.hasBaseline) {
                     RequestContext.connect(baseline, top, this.widget.baselineDistance);
                     return;
                  }
               }

               return;
            }

            // Bottom only: the top is one height above the bottom, and the baseline link is made
            // even when the bottom's target node isn't found.
            ConstraintAnchor bottomAnchor = anchors[3];
            if (bottomAnchor.target != null) {
               DependencyNode targetNode = RequestContext.findNode(bottomAnchor);
               if (targetNode != null) {
                  RequestContext.connect(bottom, targetNode, -this.widget.anchors[3].getMargin());
                  RequestContext.connect(top, bottom, -size.value);
               }

               if (this.widget.hasBaseline) {
                  RequestContext.connect(baseline, top, this.widget.baselineDistance);
               }

               return;
            }

            // Baseline anchor only: the top sits baselineDistance above the baseline, and the
            // bottom one height below the top.
            ConstraintAnchor baselineAnchor = anchors[4];
            if (baselineAnchor.target != null) {
               DependencyNode targetNode = RequestContext.findNode(baselineAnchor);
               if (targetNode != null) {
                  RequestContext.connect(baseline, targetNode, 0);
                  RequestContext.connect(top, baseline, -this.widget.baselineDistance);
                  RequestContext.connect(bottom, top, size.value);
               }

               return;
            }

            // No vertical anchor in use: a non-barrier child is placed at its parent's top plus
            // getMarginValue(), provided anchor 7 has no target.
            if (!(this.widget instanceof Barrier) && this.widget.parentWidget != null && this.widget.getAnchor(7).target == null) {
               RequestContext.connect(top, this.widget.parentWidget.verticalRun.topNode, this.widget.getMarginValue());
               RequestContext.connect(bottom, top, size.value);
               if (this.widget.hasBaseline) {
                  RequestContext.connect(baseline, top, this.widget.baselineDistance);
                  return;
               }
            }

            return;
         }
      }

      // An open match-constraint height waits on another size node: in mode 2 on the parent's
      // height, and in mode 3 outside a chain on the horizontal size unless verticalChainMode is
      // 3. The height node is marked delegated and lists top and bottom as its dependents.
      if (!resolved && this.dimensionBehaviour == matchConstraint) {
         int matchMode = this.widget.verticalMatchMode;
         if (matchMode != 2) {
            if (matchMode == 3 && !this.widget.isInChain()) {
               if (this.widget.verticalChainMode != 3) {
                  DependencyNode horizontalSize = this.widget.horizontalRun.sizeListener;
                  size.dependencies.add(horizontalSize);
                  horizontalSize.dependents.add(size);
                  size.delegated = true;
                  size.dependents.add(top);
                  size.dependents.add(bottom);
               }
            }
         } else {
            ConstraintWidget parent = this.widget.parentWidget;
            if (parent != null) {
               DependencyNode parentSize = parent.verticalRun.sizeListener;
               size.dependencies.add(parentSize);
               parentSize.dependents.add(size);
               size.delegated = true;
               size.dependents.add(top);
               size.dependents.add(bottom);
            }
         }
      } else {
         // Any other height, known or not, adds this run as its dependent.
         size.addDependent(this);
      }

      // Link the top, bottom and baseline nodes to whichever vertical anchors are connected
      ConstraintAnchor[] anchors = this.widget.anchors;
      ConstraintAnchor topAnchor = anchors[2];
      ConstraintAnchor topTarget = topAnchor.target;
      if (topTarget != null && anchors[3].target != null) {
         // In a chain only the margin offsets are set. Outside one, this run is added as a
         // dependent of both target nodes, and runType becomes 4, which apply() passes to
         // resolveType.
         if (this.widget.isInChain()) {
            top.offset = this.widget.anchors[2].getMargin();
            bottom.offset = -this.widget.anchors[3].getMargin();
         } else {
            DependencyNode topTargetNode = RequestContext.findNode(this.widget.anchors[2]);
            DependencyNode bottomTargetNode = RequestContext.findNode(this.widget.anchors[3]);
            if (topTargetNode != null) {
               topTargetNode.addDependent(this);
            }

            if (bottomTargetNode != null) {
               bottomTargetNode.addDependent(this);
            }

            this.runType = 4;
         }

         if (this.widget.hasBaseline) {
            this.addDependency(baseline, top, 1, this.pendingTask);
         }
      } else if (topTarget != null) {
         DependencyNode targetNode = RequestContext.findNode(topAnchor);
         if (targetNode != null) {
            RequestContext.connect(top, targetNode, this.widget.anchors[2].getMargin());
            this.addDependency(bottom, top, 1, size);
            if (this.widget.hasBaseline) {
               this.addDependency(baseline, top, 1, this.pendingTask);
            }

            // A match-constraint height with a ratio waits on the horizontal size when that is
            // also match-constraint, and this run becomes the height node's owner.
            if (this.dimensionBehaviour == matchConstraint) {
               if (this.widget.dimensionRatio > 0.0F) {
                  RequestContext horizontalRun = this.widget.horizontalRun;
                  if (horizontalRun.dimensionBehaviour == matchConstraint) {
                     horizontalRun.sizeListener.dependents.add(size);
                     size.dependencies.add(this.widget.horizontalRun.sizeListener);
                     size.owner = this;
                  }
               }
            }
         }
      } else {
         // Bottom only: the top is derived upward from the bottom through the height.
         ConstraintAnchor bottomAnchor = anchors[3];
         if (bottomAnchor.target != null) {
            DependencyNode targetNode = RequestContext.findNode(bottomAnchor);
            if (targetNode != null) {
               RequestContext.connect(bottom, targetNode, -this.widget.anchors[3].getMargin());
               this.addDependency(top, bottom, -1, size);
               if (this.widget.hasBaseline) {
                  this.addDependency(baseline, top, 1, this.pendingTask);
               }
            }
         } else {
            // Baseline anchor only: the top derives from the baseline, and the bottom from the top
            // through the height.
            ConstraintAnchor baselineAnchor = anchors[4];
            if (baselineAnchor.target != null) {
               DependencyNode targetNode = RequestContext.findNode(baselineAnchor);
               if (targetNode != null) {
                  RequestContext.connect(baseline, targetNode, 0);
                  this.addDependency(top, baseline, -1, this.pendingTask);
                  this.addDependency(bottom, top, 1, size);
               }
            } else if (!(this.widget instanceof Barrier)) {
               // No vertical anchors: a non-barrier child starts at its parent's top plus
               // getMarginValue().
               ConstraintWidget parent = this.widget.parentWidget;
               if (parent != null) {
                  RequestContext.connect(top, parent.verticalRun.topNode, this.widget.getMarginValue());
                  this.addDependency(bottom, top, 1, size);
                  if (this.widget.hasBaseline) {
                     this.addDependency(baseline, top, 1, this.pendingTask);
                  }

                  if (this.dimensionBehaviour == matchConstraint) {
                     if (this.widget.dimensionRatio > 0.0F) {
                        RequestContext horizontalRun = this.widget.horizontalRun;
                        if (horizontalRun.dimensionBehaviour == matchConstraint) {
                           horizontalRun.sizeListener.dependents.add(size);
                           size.dependencies.add(this.widget.horizontalRun.sizeListener);
                           size.owner = this;
                        }
                     }
                  }
               }
            }
         }
      }

      // A height node with nothing to wait on is marked ready at once, so apply() can size it on
      // its first call.
      if (size.dependencies.size() == 0) {
         size.ready = true;
      }

   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      // A null debugName is appended as the text null.
      builder.append("VerticalRun ");
      builder.append(super.widget.debugName);
      return builder.toString();
   }

   public VerticalWidgetRun(ConstraintWidget widget) {
      super(widget);
   }
}
