/*
 * Holds one history row's date, name and icon views for reuse.
 */
package com.jwt.calpol.history;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    TextView dateView;
    TextView nameView;

    ImageView iconView;

}
