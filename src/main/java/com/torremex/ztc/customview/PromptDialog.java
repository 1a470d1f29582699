/*
 * Same as ConfirmDialog, except cancelBtn is set to GONE once the parent constructor has run.
 */
package com.torremex.ztc.customview;

import android.content.Context;
import android.view.View;

public class PromptDialog extends ConfirmDialog
{
    
    public PromptDialog(Context context)
    {
        super(context);
        cancelBtn.setVisibility(View.GONE);
    }
    
}
