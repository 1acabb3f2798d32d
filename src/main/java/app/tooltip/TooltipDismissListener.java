package app.tooltip;

/**
 * Called when a tooltip closes.
 */
public interface TooltipDismissListener {
    /**
     * Runs after the popup has removed its layout and attach listeners.
     */
    void onDismiss();
}
