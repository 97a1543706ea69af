package unnamed;

import android.content.Context;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.util.Log;

import zennotec.launcher.jarvis.MyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

public final class TextToSpeechManager {

    public boolean ready;

    public Object callback;

    public Object container;

    public Object engine;

    public Object measurer;

    public Object measureResult;

    public boolean male;

    public Object lastLocale;

    /** Told when an utterance ends; set on the engine once it is ready. */
    public android.speech.tts.UtteranceProgressListener progressListener;

    /** Tells whether a voice name looks like the wanted gender; female markers win over male ones. */
    public static boolean matchesGender(String voiceName, boolean wantMale) {
        boolean maleish = false;
        if (voiceName == null) {
            // A null name matches neither gender.
            return false;
        }
        String n = voiceName.toLowerCase(Locale.ROOT);
        boolean femaleish = n.contains("female");
        // vendor markers for a female voice when the plain "female" token is missing
        if (!femaleish) {
            for (String f : new String[]{
                    "-iob", "-iof", "-iog", "-sfg", "-tpc", "-tpf",
                    "-gba", "-gbc", "-gbg", "smtf"}) {
                if (n.contains(f)) {
                    femaleish = true;
                    break;
                }
            }
        }
        if (!femaleish) {
            // Checked only when no female marker was found, because "female" itself contains
            // "male"; testing male first would tag every female voice as male.
            maleish = n.contains("male");
            // vendor markers for a male voice when the plain "male" token is missing
            if (!maleish) {
                for (String m : new String[]{
                        "-iol", "-iom", "-tpd", "-gbb", "-gbd", "-rjs", "smtm"}) {
                    if (n.contains(m)) {
                        maleish = true;
                        break;
                    }
                }
            }
        }
        // A name with no marker of either kind matches neither gender, so both wantMale values
        // return false for it.
        return wantMale ? maleish : femaleish;
    }

    /**
     * Recursively puts the run owning this node, and every run linked to it, into one group.
     */
    public void applyGroup(DependencyNode current, int orientation, ArrayList runGroups, RunGroup runGroup) {
        RequestContext currentWidget = current.owner;
        // A run already in a group ends the recursion, which also stops cycles between nodes that
        // depend on each other.
        if (currentWidget.group != null) {
            return;
        }
        ConstraintWidget constraintWidgetContainer = (ConstraintWidgetContainer) container;
        // The container's own runs are never put in a group, so separate groups never merge
        // through the container.
        if (currentWidget == constraintWidgetContainer.horizontalRun
                || currentWidget == constraintWidgetContainer.verticalRun) {
            return;
        }
        // A null group starts a new one rooted at this run, and that group is added to the result
        // list.
        if (runGroup == null) {
            runGroup = new RunGroup();
            runGroup.root = null;
            runGroup.members = new ArrayList<>();
            runGroup.root = currentWidget;
            runGroups.add(runGroup);
        }
        currentWidget.group = runGroup;
        runGroup.members.add(currentWidget);

        Iterator it3 = currentWidget.startNode.dependencies.iterator();
        while (it3.hasNext()) {
            Dependency dependency = (Dependency) it3.next();
            if (dependency instanceof DependencyNode) {
                applyGroup((DependencyNode) dependency, orientation, runGroups, runGroup);
            }
        }
        Iterator it4 = currentWidget.endNode.dependencies.iterator();
        while (it4.hasNext()) {
            Dependency dependency = (Dependency) it4.next();
            if (dependency instanceof DependencyNode) {
                applyGroup((DependencyNode) dependency, orientation, runGroups, runGroup);
            }
        }
        // Baseline links only join groups in orientation 1, and only for vertical runs.
        if (orientation == 1 && (currentWidget instanceof VerticalWidgetRun)) {
            Iterator it5 = ((VerticalWidgetRun) currentWidget).baseline.dependencies.iterator();
            while (it5.hasNext()) {
                Dependency dependency = (Dependency) it5.next();
                if (dependency instanceof DependencyNode) {
                    applyGroup((DependencyNode) dependency, orientation, runGroups, runGroup);
                }
            }
        }

        // Targets are walked as well as dependencies, so the whole connected set of runs ends up
        // in one group.
        Iterator it = currentWidget.startNode.targets.iterator();
        while (it.hasNext()) {
            applyGroup((DependencyNode) it.next(), orientation, runGroups, runGroup);
        }
        Iterator it2 = currentWidget.endNode.targets.iterator();
        while (it2.hasNext()) {
            applyGroup((DependencyNode) it2.next(), orientation, runGroups, runGroup);
        }
        if (orientation == 1 && (currentWidget instanceof VerticalWidgetRun)) {
            Iterator it6 = ((VerticalWidgetRun) currentWidget).baseline.targets.iterator();
            while (it6.hasNext()) {
                applyGroup((DependencyNode) it6.next(), orientation, runGroups, runGroup);
            }
        }
    }

    /**
     * First pass: resolves every widget whose size follows from its own behaviours, the parent
     * size, a percent or a ratio.
     */
    public void basicMeasureWidgets(ConstraintWidgetContainer constraintWidgetContainer) {
        for (ConstraintWidget widget : (ArrayList<ConstraintWidget>) constraintWidgetContainer.children) {
            DimensionBehaviour[] behaviours = widget.dimensionBehaviors;
            DimensionBehaviour horizontalBehavior = behaviours[0];
            DimensionBehaviour verticalBehavior = behaviours[1];
            // Widgets with visibility 8 are marked resolved without any measuring, so later passes
            // skip them.
            if (widget.visibility == 8) {
                widget.resolved = true;
                continue;
            }
            float horizontalPercent = widget.horizontalPercent;
            // A percent below 1 on a MATCH_CONSTRAINT side switches that side to match mode 2.
            if (horizontalPercent < 1.0f
                    && horizontalBehavior == DimensionBehaviour.MATCH_CONSTRAINT) {
                widget.horizontalMatchMode = 2;
            }
            float verticalPercent = widget.verticalPercent;
            if (verticalPercent < 1.0f
                    && verticalBehavior == DimensionBehaviour.MATCH_CONSTRAINT) {
                widget.verticalMatchMode = 2;
            }
            // A positive ratio selects mode 3 on the side that is MATCH_CONSTRAINT while the other
            // is known; if both sides are MATCH_CONSTRAINT, only sides still in mode 0 take it.
            if (widget.dimensionRatio > 0.0f) {
                if (horizontalBehavior == DimensionBehaviour.MATCH_CONSTRAINT
                        && (verticalBehavior == DimensionBehaviour.WRAP_CONTENT
                        || verticalBehavior == DimensionBehaviour.FIXED)) {
                    widget.horizontalMatchMode = 3;
                } else if (verticalBehavior == DimensionBehaviour.MATCH_CONSTRAINT
                        && (horizontalBehavior == DimensionBehaviour.WRAP_CONTENT
                        || horizontalBehavior == DimensionBehaviour.FIXED)) {
                    widget.verticalMatchMode = 3;
                } else if (horizontalBehavior == DimensionBehaviour.MATCH_CONSTRAINT
                        && verticalBehavior == DimensionBehaviour.MATCH_CONSTRAINT) {
                    if (widget.horizontalMatchMode == 0) {
                        widget.horizontalMatchMode = 3;
                    }
                    if (widget.verticalMatchMode == 0) {
                        widget.verticalMatchMode = 3;
                    }
                }
            }
            // Match mode 1 without both horizontal anchors connected is measured as WRAP_CONTENT.
            if (horizontalBehavior == DimensionBehaviour.MATCH_CONSTRAINT
                    && widget.horizontalMatchMode == 1
                    && (widget.leftAnchor.target == null || widget.rightAnchor.target == null)) {
                horizontalBehavior = DimensionBehaviour.WRAP_CONTENT;
            }
            if (verticalBehavior == DimensionBehaviour.MATCH_CONSTRAINT
                    && widget.verticalMatchMode == 1
                    && (widget.topAnchor.target == null || widget.bottomAnchor.target == null)) {
                verticalBehavior = DimensionBehaviour.WRAP_CONTENT;
            }
            RequestContext horizontalRun = widget.horizontalRun;
            horizontalRun.dimensionBehavior = horizontalBehavior;
            int horizontalMode = widget.horizontalMatchMode;
            horizontalRun.matchMode = horizontalMode;
            RequestContext verticalRun = widget.verticalRun;
            verticalRun.dimensionBehavior = verticalBehavior;
            int verticalMode = widget.verticalMatchMode;
            verticalRun.matchMode = verticalMode;
            if ((horizontalBehavior == DimensionBehaviour.MATCH_PARENT || horizontalBehavior == DimensionBehaviour.FIXED
                    || horizontalBehavior == DimensionBehaviour.WRAP_CONTENT)
                    && (verticalBehavior == DimensionBehaviour.MATCH_PARENT || verticalBehavior == DimensionBehaviour.FIXED
                    || verticalBehavior == DimensionBehaviour.WRAP_CONTENT)) {
                // both sides are known: MATCH_PARENT takes the container size minus the margins
                int resolvedHorizontal = widget.getWidth();
                if (horizontalBehavior == DimensionBehaviour.MATCH_PARENT) {
                    // Worked example: container width 1080 with margins 16 and 24 gives 1040.
                    resolvedHorizontal = constraintWidgetContainer.getWidth()
                            - widget.leftAnchor.margin - widget.rightAnchor.margin;
                    horizontalBehavior = DimensionBehaviour.FIXED;
                }
                int resolvedVertical = widget.getHeight();
                // A MATCH_PARENT height is passed to measure as FIXED; other known heights keep
                // their own behaviour.
                DimensionBehaviour measuredVertical = DimensionBehaviour.FIXED;
                if (verticalBehavior == DimensionBehaviour.MATCH_PARENT) {
                    resolvedVertical = constraintWidgetContainer.getHeight()
                            - widget.topAnchor.margin - widget.bottomAnchor.margin;
                } else {
                    measuredVertical = verticalBehavior;
                }
                measure(widget, horizontalBehavior, resolvedHorizontal, measuredVertical, resolvedVertical);
                widget.horizontalRun.dependencyNode.resolve(widget.getWidth());
                widget.verticalRun.dependencyNode.resolve(widget.getHeight());
                widget.resolved = true;
                continue;
            }
            ConstraintAnchor[] anchors = widget.anchors;
            if (horizontalBehavior == DimensionBehaviour.MATCH_CONSTRAINT
                    && (verticalBehavior == DimensionBehaviour.WRAP_CONTENT
                    || verticalBehavior == DimensionBehaviour.FIXED)) {
                if (horizontalMode == 3) {
                    if (verticalBehavior == DimensionBehaviour.WRAP_CONTENT) {
                        // With a wrapping height, a content pass first supplies the height that
                        // the ratio is applied to.
                        measure(widget, DimensionBehaviour.WRAP_CONTENT, 0,
                                DimensionBehaviour.WRAP_CONTENT, 0);
                    }
                    int height = widget.getHeight();
                    // The width is the height times the ratio, rounded half up; height 200 and
                    // ratio 1.5 give 300.
                    measure(widget, DimensionBehaviour.FIXED,
                            (int) (height * widget.dimensionRatio + 0.5f), DimensionBehaviour.FIXED, height);
                    widget.horizontalRun.dependencyNode.resolve(widget.getWidth());
                    widget.verticalRun.dependencyNode.resolve(widget.getHeight());
                    widget.resolved = true;
                    continue;
                }
                if (horizontalMode == 1) {
                    measure(widget, DimensionBehaviour.WRAP_CONTENT, 0, verticalBehavior, 0);
                    // Only resolvedValue is set and resolved stays false, so this width is
                    // provisional and measureWidgets revisits the widget.
                    widget.horizontalRun.dependencyNode.resolvedValue = widget.getWidth();
                    continue;
                }
                if (horizontalMode == 2) {
                    // Percent width needs a parent width that is FIXED or MATCH_PARENT; otherwise
                    // the widget falls through to the later checks unresolved.
                    DimensionBehaviour parentBehaviour = constraintWidgetContainer.dimensionBehaviors[0];
                    if (parentBehaviour == DimensionBehaviour.FIXED
                            || parentBehaviour == DimensionBehaviour.MATCH_PARENT) {
                        // Worked example: percent 0.25 of a 1080 wide container is 270.5 after
                        // adding 0.5, truncated to 270.
                        measure(widget, DimensionBehaviour.FIXED,
                                (int) (horizontalPercent * constraintWidgetContainer.getWidth() + 0.5f),
                                verticalBehavior, widget.getHeight());
                        widget.horizontalRun.dependencyNode.resolve(widget.getWidth());
                        widget.verticalRun.dependencyNode.resolve(widget.getHeight());
                        widget.resolved = true;
                        continue;
                    }
                } else if (anchors[0].target == null || anchors[1].target == null) {
                    measure(widget, DimensionBehaviour.WRAP_CONTENT, 0, verticalBehavior, 0);
                    widget.horizontalRun.dependencyNode.resolve(widget.getWidth());
                    widget.verticalRun.dependencyNode.resolve(widget.getHeight());
                    widget.resolved = true;
                    continue;
                }
            }
            if (verticalBehavior == DimensionBehaviour.MATCH_CONSTRAINT
                    && (horizontalBehavior == DimensionBehaviour.WRAP_CONTENT
                    || horizontalBehavior == DimensionBehaviour.FIXED)) {
                if (verticalMode == 3) {
                    if (horizontalBehavior == DimensionBehaviour.WRAP_CONTENT) {
                        measure(widget, DimensionBehaviour.WRAP_CONTENT, 0,
                                DimensionBehaviour.WRAP_CONTENT, 0);
                    }
                    int width = widget.getWidth();
                    float f = widget.dimensionRatio;
                    // A ratio side of -1 inverts the ratio; width 300 and ratio 2 then give height
                    // 150.
                    if (widget.dimensionRatioSide == -1) {
                        f = 1.0f / f;
                    }
                    measure(widget, DimensionBehaviour.FIXED, width, DimensionBehaviour.FIXED,
                            (int) (width * f + 0.5f));
                    widget.horizontalRun.dependencyNode.resolve(widget.getWidth());
                    widget.verticalRun.dependencyNode.resolve(widget.getHeight());
                    widget.resolved = true;
                    continue;
                }
                if (verticalMode == 1) {
                    measure(widget, horizontalBehavior, 0, DimensionBehaviour.WRAP_CONTENT, 0);
                    widget.verticalRun.dependencyNode.resolvedValue = widget.getHeight();
                    continue;
                }
                if (verticalMode == 2) {
                    DimensionBehaviour parentBehaviour = constraintWidgetContainer.dimensionBehaviors[1];
                    if (parentBehaviour == DimensionBehaviour.FIXED
                            || parentBehaviour == DimensionBehaviour.MATCH_PARENT) {
                        measure(widget, horizontalBehavior, widget.getWidth(), DimensionBehaviour.FIXED,
                                (int) (verticalPercent * constraintWidgetContainer.getHeight() + 0.5f));
                        widget.horizontalRun.dependencyNode.resolve(widget.getWidth());
                        widget.verticalRun.dependencyNode.resolve(widget.getHeight());
                        widget.resolved = true;
                        continue;
                    }
                } else if (anchors[2].target == null || anchors[3].target == null) {
                    measure(widget, DimensionBehaviour.WRAP_CONTENT, 0, verticalBehavior, 0);
                    widget.horizontalRun.dependencyNode.resolve(widget.getWidth());
                    widget.verticalRun.dependencyNode.resolve(widget.getHeight());
                    widget.resolved = true;
                    continue;
                }
            }
            if (horizontalBehavior == DimensionBehaviour.MATCH_CONSTRAINT
                    && verticalBehavior == DimensionBehaviour.MATCH_CONSTRAINT) {
                // If either side is mode 1, both are wrapped, and the values stay provisional.
                if (horizontalMode == 1 || verticalMode == 1) {
                    measure(widget, DimensionBehaviour.WRAP_CONTENT, 0, DimensionBehaviour.WRAP_CONTENT,
                            0);
                    widget.horizontalRun.dependencyNode.resolvedValue = widget.getWidth();
                    widget.verticalRun.dependencyNode.resolvedValue = widget.getHeight();
                } else if (verticalMode == 2 && horizontalMode == 2) {
                    DimensionBehaviour[] parentBehaviours = constraintWidgetContainer.dimensionBehaviors;
                    // Percent on both sides is resolved only when both parent sides are FIXED;
                    // otherwise the widget stays unresolved.
                    if (parentBehaviours[0] == DimensionBehaviour.FIXED
                            && parentBehaviours[1] == DimensionBehaviour.FIXED) {
                        measure(widget, DimensionBehaviour.FIXED,
                                (int) (horizontalPercent * constraintWidgetContainer.getWidth() + 0.5f),
                                DimensionBehaviour.FIXED,
                                (int) (verticalPercent * constraintWidgetContainer.getHeight() + 0.5f));
                        widget.horizontalRun.dependencyNode.resolve(widget.getWidth());
                        widget.verticalRun.dependencyNode.resolve(widget.getHeight());
                        widget.resolved = true;
                    }
                }
            }
        }
    }

    public void buildGraph() {
        ArrayList<RequestContext> arrayList = (ArrayList<RequestContext>) lastLocale;
        arrayList.clear();
        ConstraintWidgetContainer container = (ConstraintWidgetContainer) this.engine;
        container.horizontalRun.reset();
        container.verticalRun.reset();
        // The container's own runs always come first in the run list.
        arrayList.add(container.horizontalRun);
        arrayList.add(container.verticalRun);
        HashSet<RequestContext> set = null;
        Iterator<ConstraintWidget> child = ((ArrayList<ConstraintWidget>) container.children).iterator();
        while (child.hasNext()) {
            ConstraintWidget componentWidget = child.next();
            if (componentWidget instanceof Guideline) {
                // Guidelines get their own run; their widget runs are reset but not added to the
                // list.
                RequestContext componentRun = new GuidelineRun(componentWidget);
                componentWidget.horizontalRun.reset();
                componentWidget.verticalRun.reset();
                componentRun.guidelineValue = ((Guideline) componentWidget).position;
                arrayList.add(componentRun);
            } else {
                // Baseline runs are created once and reused; the set drops duplicates and they are
                // appended after every other run.
                if (componentWidget.hasHorizontalBaseline()) {
                    if (componentWidget.horizontalBaseline == null) {
                        componentWidget.horizontalBaseline = new OrientedRun(componentWidget, 0);
                    }
                    if (set == null) {
                        set = new HashSet<>();
                    }
                    set.add(componentWidget.horizontalBaseline);
                } else {
                    arrayList.add(componentWidget.horizontalRun);
                }
                if (componentWidget.hasVerticalBaseline()) {
                    if (componentWidget.verticalBaseline == null) {
                        componentWidget.verticalBaseline = new OrientedRun(componentWidget, 1);
                    }
                    if (set == null) {
                        set = new HashSet<>();
                    }
                    set.add(componentWidget.verticalBaseline);
                } else {
                    arrayList.add(componentWidget.verticalRun);
                }
                if (componentWidget instanceof Barrier) {
                    arrayList.add(new BarrierRun(componentWidget));
                }
            }
        }
        if (set != null) {
            arrayList.addAll(set);
        }
        // Every run is reset before any run updates, so no update sees state left over from the
        // last build.
        Iterator<RequestContext> resetIterator = arrayList.iterator();
        while (resetIterator.hasNext()) {
            resetIterator.next().reset();
        }
        Iterator<RequestContext> updateIterator = arrayList.iterator();
        while (updateIterator.hasNext()) {
            RequestContext run = updateIterator.next();
            // Runs belonging to the container are not updated here.
            if (run.parent != container) {
                run.update();
            }
        }
        ArrayList<RunGroup> groups = (ArrayList<RunGroup>) callback;
        groups.clear();
        ConstraintWidget rootWidget = (ConstraintWidgetContainer) this.container;
        findGroup(rootWidget.horizontalRun, 0, groups);
        findGroup(rootWidget.verticalRun, 1, groups);
        // Rebuilding the graph clears the ready flag.
        ready = false;
    }

    public int computeWrap(ConstraintWidgetContainer constraintWidgetContainer, int orientation) {
        ArrayList groups = (ArrayList) callback;
        int size = groups.size();
        long wrapSize = 0L;
        for (int index = 0; index < size; index++) {
            RequestContext run = ((RunGroup) groups.get(index)).root;
            long groupSize;
            if (run instanceof OrientedRun
                    ? ((OrientedRun) run).orientation != orientation
                    : (orientation == 0
                    ? !(run instanceof HorizontalRun)
                    : !(run instanceof VerticalWidgetRun))) {
                // Groups rooted in a run of the other orientation add nothing to this
                // orientation's wrap size.
                groupSize = 0L;
            } else {
                DependencyNode containerStart = (orientation == 0
                        ? constraintWidgetContainer.horizontalRun
                        : constraintWidgetContainer.verticalRun).startNode;
                DependencyNode containerEnd = (orientation == 0
                        ? constraintWidgetContainer.horizontalRun
                        : constraintWidgetContainer.verticalRun).endNode;
                // Whether the run reaches the container's start or end node selects which of the
                // size formulas below applies.
                boolean startConnected = run.startNode.targets.contains(containerStart);
                DependencyNode endNode = run.endNode;
                boolean endConnected = endNode.targets.contains(containerEnd);
                long duration = run.getDuration();
                DependencyNode startNode = run.startNode;
                if (startConnected && endConnected) {
                    long forward = RunGroup.forward(startNode, 0L);
                    long backward = RunGroup.backward(endNode, 0L);
                    long runStart = forward - duration;
                    int endOffset = endNode.offset;
                    // The end offset is added only while the start stays at or above -endOffset,
                    // so the correction never pushes it below that bound.
                    if (runStart >= -endOffset) {
                        runStart += (long) endOffset;
                    }
                    long startOffset = startNode.offset;
                    long runEnd = -backward - duration - startOffset;
                    // Likewise the start offset is taken off only while the end stays at or above
                    // it.
                    if (runEnd >= startOffset) {
                        runEnd -= startOffset;
                    }
                    ConstraintWidget componentWidget = run.parent;
                    float bias;
                    if (orientation == 0) {
                        bias = componentWidget.horizontalBias;
                    } else if (orientation == 1) {
                        bias = componentWidget.verticalBias;
                    } else {
                        bias = -1.0f;
                    }
                    // A bias of zero or below gives a distance of 0, so the biased part adds
                    // nothing.
                    float distance = bias > 0.0f
                            ? (long) (runStart / (1.0f - bias) + runEnd / bias)
                            : 0L;
                    long biased = (long) (distance * bias + 0.5f);
                    long total = biased + duration + (long) MathUtil.lerp(1.0f, bias, distance, 0.5f);
                    groupSize = startNode.offset + total - endNode.offset;
                } else if (startConnected) {
                    // Only the start is tied to the container, so the group needs at least its
                    // start offset plus its own length; offset 16 and duration 100 give at least
                    // 116.
                    groupSize = Math.max(RunGroup.forward(startNode, startNode.offset),
                            startNode.offset + duration);
                } else if (endConnected) {
                    // Only the end is tied to the container, so the backward chain and the end
                    // offset are negated to give positive extents.
                    groupSize = Math.max(-RunGroup.backward(endNode, endNode.offset),
                            -endNode.offset + duration);
                } else {
                    // When neither side touches the container, the size is the run's own length
                    // plus start offset minus end offset.
                    long startOffset = startNode.offset;
                    groupSize = run.getDuration() + startOffset - endNode.offset;
                }
            }
            wrapSize = Math.max(wrapSize, groupSize);
        }
        // The long result is narrowed to int without clamping, so a size beyond int range wraps
        // instead of saturating.
        return (int) wrapSize;
    }

    /**
     * Seeds groups from every node that depends on the given container run; passing null lets each
     * seed start its own group unless it is already grouped.
     */
    public void findGroup(RequestContext componentRun, int i, ArrayList arrayList) {
        Iterator niceIterator = componentRun.startNode.dependencies.iterator();
        while (niceIterator.hasNext()) {
            Dependency next = (Dependency) niceIterator.next();
            if (next instanceof DependencyNode) {
                applyGroup((DependencyNode) next, i, arrayList, null);
            } else if (next instanceof RequestContext) {
                // A whole run found as a dependency is entered through its start node here, and
                // through its end node below.
                applyGroup(((RequestContext) next).startNode, i, arrayList, null);
            }
        }
        Iterator niceIterator2 = componentRun.endNode.dependencies.iterator();
        while (niceIterator2.hasNext()) {
            Dependency next2 = (Dependency) niceIterator2.next();
            if (next2 instanceof DependencyNode) {
                applyGroup((DependencyNode) next2, i, arrayList, null);
            } else if (next2 instanceof RequestContext) {
                applyGroup(((RequestContext) next2).endNode, i, arrayList, null);
            }
        }
        // Orientation 1 assumes the run is a VerticalWidgetRun; the cast fails for any other run
        // type.
        if (i == 1) {
            Iterator niceIterator3 =
                    ((VerticalWidgetRun) componentRun).baseline.dependencies.iterator();
            while (niceIterator3.hasNext()) {
                Dependency next3 = (Dependency) niceIterator3.next();
                if (next3 instanceof DependencyNode) {
                    applyGroup((DependencyNode) next3, i, arrayList, null);
                }
            }
        }
    }

    /** Hands the pending callback to the handler once and forgets it. */
    public void postCallback() {
        Refreshable refreshable = (Refreshable) this.callback;
        // The field is cleared before posting, so a second call posts nothing; speak2 overwrites
        // it first, so only the latest refreshable is ever posted.
        this.callback = null;
        if (refreshable != null) {
            ((Handler) container).post(new DeferredTask2(12, refreshable));
        }
    }

    /**
     * The single shared result object is overwritten on every call, so its values must be copied
     * out before the next measure.
     */
    public void measure(ConstraintWidget constraintWidget, DimensionBehaviour horizontalBehavior,
            int horizontalSize, DimensionBehaviour verticalBehavior, int verticalSize) {
        MeasureResult measureResult2 = (MeasureResult) measureResult;
        measureResult2.horizontalBehavior = horizontalBehavior;
        measureResult2.verticalBehavior = verticalBehavior;
        measureResult2.horizontalSize = horizontalSize;
        measureResult2.verticalSize = verticalSize;
        ((Measurer) this.measurer).measure(constraintWidget, measureResult2);
        constraintWidget.setWidth(measureResult2.width);
        constraintWidget.setHeight(measureResult2.height);
        constraintWidget.measured = measureResult2.measured;
        constraintWidget.setBaseline(measureResult2.baseline);
    }

    /**
     * Second pass: measures children left unresolved by basicMeasureWidgets, using sizes the
     * dependency graph has since resolved.
     */
    public void measureWidgets() {
        ConstraintWidgetContainer container = (ConstraintWidgetContainer) this.container;
        for (ConstraintWidget child : (ArrayList<ConstraintWidget>) container.children) {
            if (!child.resolved) {
                DimensionBehaviour widthDimension = child.dimensionBehaviors[0];
                DimensionBehaviour heightDimension = child.dimensionBehaviors[1];
                int horizontalMatchMode = child.horizontalMatchMode;
                int verticalMatchMode = child.verticalMatchMode;
                boolean isContentWidth = ((widthDimension == DimensionBehaviour.WRAP_CONTENT)
                        || ((widthDimension == DimensionBehaviour.MATCH_CONSTRAINT)
                        && (horizontalMatchMode == 1)));
                boolean isContentHeight = ((heightDimension == DimensionBehaviour.WRAP_CONTENT)
                        || ((heightDimension == DimensionBehaviour.MATCH_CONSTRAINT)
                        && (verticalMatchMode == 1)));
                DependencyNode horizontalNode = child.horizontalRun.dependencyNode;
                boolean horizontalResolved = horizontalNode.resolved;
                DependencyNode verticalNode = child.verticalRun.dependencyNode;
                boolean verticalResolved = verticalNode.resolved;
                if (horizontalResolved && verticalResolved) {
                    measure(child, DimensionBehaviour.FIXED, horizontalNode.size,
                            DimensionBehaviour.FIXED, verticalNode.size);
                    child.resolved = true;
                } else if (horizontalResolved && isContentHeight) {
                    measure(child, DimensionBehaviour.FIXED, horizontalNode.size,
                            DimensionBehaviour.WRAP_CONTENT, verticalNode.size);
                    // A MATCH_CONSTRAINT height measured as content is only provisional, so the
                    // child stays unresolved.
                    if (heightDimension == DimensionBehaviour.MATCH_CONSTRAINT) {
                        child.verticalRun.dependencyNode.resolvedValue = child.getHeight();
                    } else {
                        child.verticalRun.dependencyNode.resolve(child.getHeight());
                        child.resolved = true;
                    }
                } else if (verticalResolved && isContentWidth) {
                    measure(child, DimensionBehaviour.WRAP_CONTENT, horizontalNode.size,
                            DimensionBehaviour.FIXED, verticalNode.size);
                    if (widthDimension == DimensionBehaviour.MATCH_CONSTRAINT) {
                        child.horizontalRun.dependencyNode.resolvedValue = child.getWidth();
                    } else {
                        child.horizontalRun.dependencyNode.resolve(child.getWidth());
                        child.resolved = true;
                    }
                }
                // The baseline is forwarded only for children that ended up resolved.
                if (child.resolved) {
                    ListenerBase baselineVerticalRun = child.verticalRun.baselineDimension;
                    if (baselineVerticalRun != null) {
                        baselineVerticalRun.notifyUpdate(child.baselineDistance);
                    }
                }
            }
        }
    }

    /**
     * Picks an installed voice for the locale and the requested gender.
     * Returns false when setting the voice failed, no voices are exposed or the scan failed.
     */
    public boolean selectVoice(Locale locale, boolean wantMale) {
        try {
            Voice current = null;
            // Reading the current voice may fail; it is then treated as unknown.
            try {
                current = ((TextToSpeech) engine).getVoice();
            } catch (Exception ignored) {
            }
            Set<Voice> all = ((TextToSpeech) engine).getVoices();
            // Returning false here leaves the remembered locale and gender unchanged, so speak2
            // tries the voice again on its next call.
            if (all == null || all.isEmpty()) {
                Log.w("VoiceOutput", "engine exposes no voices yet; trying again on the next line");
                return false;
            }
            ArrayList<Voice> offline = new ArrayList<>();
            Voice pick = null;
            for (Voice v : all) {
                if (v == null || v.getLocale() == null || v.getName() == null) {
                    continue;
                }
                Locale vl = v.getLocale();
                // Languages are compared by code first, then by ISO 639-2 code; getISO3Language
                // throws when no three-letter code exists, which just counts as no match.
                boolean sameLanguage = locale.getLanguage().equalsIgnoreCase(vl.getLanguage());
                if (!sameLanguage) {
                    try {
                        sameLanguage = locale.getISO3Language().equalsIgnoreCase(vl.getISO3Language());
                    } catch (Exception ignored) {
                    }
                }
                if (!sameLanguage) {
                    continue;
                }
                Set<String> features = v.getFeatures();
                // Voices whose data is not installed are never candidates.
                if (features != null && features.contains(TextToSpeech.Engine.KEY_FEATURE_NOT_INSTALLED)) {
                    continue;
                }
                // Every installed voice of the language is kept as a fallback candidate, whatever
                // its gender.
                offline.add(v);
                if (matchesGender(v.getName(), wantMale)) {
                    boolean exactLocale = v.getLocale().equals(locale);
                    // The first gender match is kept, but an exact locale match replaces it and
                    // ends the scan.
                    if (pick == null || exactLocale) {
                        pick = v;
                        if (exactLocale) {
                            break;
                        }
                    }
                }
            }

            String how = "named";
            if (pick == null) {
                // A female request with no named match keeps the current voice; a male request
                // looks for a different one.
                if (wantMale) {
                    // no named match: take another installed voice, preferring one that needs no network
                    Voice fallback = null;
                    // With fewer than two candidates there is nothing to switch to, so the pick
                    // stays null and the voice is left unchanged.
                    if (offline.size() >= 2) {
                        ArrayList<Voice> sorted = new ArrayList<>(offline);
                        Collections.sort(sorted, new ActivityComparator(19));
                        String avoid = current != null ? current.getName() : null;
                        for (Voice v : sorted) {
                            // The current voice is skipped so that the alternate actually changes
                            // the voice.
                            if (avoid != null && avoid.equals(v.getName())) continue;
                            if (!v.isNetworkConnectionRequired()) {
                                fallback = v;
                                break;
                            }
                            // A voice that needs the network is kept only until a voice that works
                            // without one turns up.
                            if (fallback == null) fallback = v;
                        }
                    }
                    current = fallback;
                }
                how = wantMale ? "alternate" : "engine default";
                pick = current;
            }

            // A null pick counts as applied, so "voice unchanged" still records the locale and
            // gender.
            boolean applied = pick == null || ((TextToSpeech) engine).setVoice(pick) == TextToSpeech.SUCCESS;
            Log.i("VoiceOutput", "voice: " + (pick != null ? pick.getName() : "unchanged")
                    + " (want=" + (wantMale ? "male" : "female") + ", via=" + how
                    + ", candidates=" + offline.size() + ", set=" + applied + ")");
            return applied;
        } catch (Exception e) {
            Log.w("VoiceOutput", "voice scan failed", e);
            return false;
        }
    }

    public void speak2(Context context, String text, Refreshable refreshable) {
        // The callback is stored before any check, so every path below either speaks or posts it.
        callback = refreshable;
        if ((TextToSpeech) engine != null && ready && text != null && !text.isEmpty()) {
            boolean assistantFlag = NotificationFlags.enabled;
            if (MyApplication.getPrefs(context).getBoolean("isVoiceAssistantSoundOn", true)) {
                Locale effectiveLocale = LocaleUtil.getAppLocale(context);
                boolean wantMale = MyApplication.getPrefs(context).getBoolean("isVoiceAssistantMale", true);
                // The voice is reconfigured only when the locale or the gender preference differs
                // from the last one applied.
                if (!effectiveLocale.equals((Locale) lastLocale) || wantMale != male) {
                    try {
                        int languageResult = ((TextToSpeech) engine).setLanguage(effectiveLocale);
                        String languageResultLabel = languageResult == TextToSpeech.LANG_AVAILABLE ? "AVAILABLE"
                                : languageResult == TextToSpeech.LANG_COUNTRY_AVAILABLE ? "COUNTRY_AVAILABLE"
                                : languageResult == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE ? "COUNTRY_VAR_AVAILABLE"
                                : languageResult == TextToSpeech.LANG_MISSING_DATA ? "MISSING_DATA"
                                : languageResult == TextToSpeech.LANG_NOT_SUPPORTED ? "NOT_SUPPORTED"
                                : "RESULT_" + languageResult;
                        Log.i("VoiceOutput", "setLanguage " + effectiveLocale.toLanguageTag() + " → " + languageResultLabel);
                        Locale voiceLocale = effectiveLocale;
                        if (languageResult == TextToSpeech.LANG_MISSING_DATA
                                || languageResult == TextToSpeech.LANG_NOT_SUPPORTED) {
                            Log.w("VoiceOutput", "no TTS data for " + effectiveLocale.toLanguageTag()
                                    + ", falling back to en-US");
                            // The en-US fallback is used for voice selection, yet the app locale
                            // is what gets remembered, so the fallback is not retried on every
                            // call.
                            voiceLocale = Locale.US;
                            ((TextToSpeech) engine).setLanguage(voiceLocale);
                        }
                        boolean applied = selectVoice(voiceLocale, wantMale);
                        if (applied) {
                            lastLocale = effectiveLocale;
                            male = wantMale;
                        }
                    } catch (Exception e) {
                        Log.w("VoiceOutput", "applyVoice failed", e);
                    }
                }
                try {
                    ((TextToSpeech) engine).speak(text, TextToSpeech.QUEUE_FLUSH, null, "jarvis_reply");
                } catch (Exception e) {
                    Log.e("VoiceOutput", "speak failed", e);
                    // When speaking fails, the callback is posted at once so whoever waits on it
                    // is not left pending.
                    postCallback();
                }
                return;
            }
        }
        // Reached when the engine is null, not ready, the text is null or empty, or sound is
        // turned off.
        boolean wasReady = ready;
        boolean skippedFlag = NotificationFlags.enabled;
        Log.d("VoiceOutput", "speak skipped (ready=" + wasReady + ", muted="
                + !MyApplication.getPrefs(context).getBoolean("isVoiceAssistantSoundOn", true) + ")");
        postCallback();
    }

    public void stop() {
        // Clearing the callback first means a stopped reply never posts it afterwards.
        callback = null;
        TextToSpeech tts = (TextToSpeech) engine;
        if (tts != null) {
            try {
                tts.stop();
            } catch (Exception ignored) {
            }
        }
    }
}
