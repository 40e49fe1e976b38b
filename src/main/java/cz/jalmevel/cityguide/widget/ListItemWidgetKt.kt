@file:JvmName("ListItemWidgetKt")

package cz.jalmevel.cityguide.widget

import androidx.appcompat.widget.AppCompatImageView

// One value pads all sides, otherwise the first four are left, top, right, bottom
fun AppCompatImageView.setPadding(p:List<Int>){
    if (p.size == 1){
        this.setPadding(p[0], p[0], p[0], p[0])
    }else{
        if (p.size < 4){
            // An empty list, or two or three values, throws. Values after the fourth are ignored.
            throw Exception("Unsupported size for padding")
        }else{
            this.setPadding(p[0], p[1], p[2], p[3])
        }
    }
}
