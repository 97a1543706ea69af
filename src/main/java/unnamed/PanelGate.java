package unnamed;

/** Decides, for the edge quick panel, whether a swipe may open it (see HomePanelGate). */
public interface PanelGate {
}
