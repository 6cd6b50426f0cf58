// Stand-in for the iOSDialog library, which no registry serves.
package com.gdacciaro.iOSDialog;

public interface iOSDialogClickListener {
    void onClick(iOSDialog dialog);
}
