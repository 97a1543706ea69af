/*
 * One click listener shared by several views, told apart by index. Index 0 and any unknown index
 * show the time panel; 1 and 2 show the dates panel. Each goes through a static TimeWeatherWidget
 * call with the owner's context.
 */
package unnamed;

import android.view.View;

public final class ClickDispatcher implements View.OnClickListener {

    public final int index;
    public final TimeWeatherWidget owner;

    public ClickDispatcher(TimeWeatherWidget base, int index) {
        this.index=index;
        owner=base;
    }

    @Override
    public void onClick(View v) {
          switch (index) {

              case 0:
                  TimeWeatherWidget.setTimePanelVisible(owner.context,true);
                  break;
              case 1:
                  TimeWeatherWidget.setDatesPanelVisible(owner.context, true);
                  break;
              case 2:
                  TimeWeatherWidget.setDatesPanelVisible(owner.context, true);
                  break;
              default:
                  TimeWeatherWidget.setTimePanelVisible(owner.context,true);
                  break;

          }
    }
}
