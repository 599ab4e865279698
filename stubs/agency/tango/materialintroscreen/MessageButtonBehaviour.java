// Stand-in for the material intro screen library (no such library is served here).
package agency.tango.materialintroscreen;

import android.view.View;

/** Text and click listener for a slide's optional message button. */
public class MessageButtonBehaviour {
    private final View.OnClickListener clickListener;
    private final String messageButtonText;

    public MessageButtonBehaviour(View.OnClickListener clickListener, String messageButtonText) {
        this.clickListener = clickListener;
        this.messageButtonText = messageButtonText;
    }

    public View.OnClickListener getClickListener() { return clickListener; }
    public String getMessageButtonText() { return messageButtonText; }
}
