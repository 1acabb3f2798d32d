package app.tooltip;

/**
 * Shows a tooltip below its anchor; posted to the anchor so that it runs once the anchor is laid out.
 */
public class TooltipShowTask implements Runnable {

    public final TooltipPopup tooltip;

    public TooltipShowTask(TooltipPopup tooltip) {
        this.tooltip = tooltip;
    }

    @Override
    public void run() {
        // A detached anchor has no window token, and showing against it would throw; the tooltip
        // is then not shown.
        if (tooltip.anchorView.getWindowToken() != null) {
            tooltip.popupWindow.showAsDropDown(tooltip.anchorView, 0, (int) tooltip.builder.margin);
        }
    }
}
