/*
 * Renders one gray line under a CMS article that shows the author, the responsible editor and a
 * view count. setContentEntry builds each segment on its own, leaving it empty when its source is
 * empty or hidden by the global show mode, and then joins them. The editor segment is left out
 * when the author and editor ids match.
 */
package com.norrenia.cms.widget.cmsdetails;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norrenia.cms.ui.activity.details.detail.BlockType;
import com.norrenia.core.CoreApp;
import com.norrenia.core.model.ContentsShowModeBean;
import com.norrenia.core.utils.Util;
import com.norrenia.core.utils.UtilHelp;
import com.norrenia.modulecommon.cms.model.ContentCmsInfoEntry;
import com.norrenia.modulecommon.util.CommonExtensionMethods;

public class CmsBottomInfoView extends FrameLayout implements ICmsContentView {

   /**
    * Single child created in the constructor; each call to setContentEntry replaces all of its
    * text.
    */
   TextView  textInfo;

    public CmsBottomInfoView(@NonNull Context context) {
        this(context,null);
    }

    public CmsBottomInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CmsBottomInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textInfo = createView();
        addView(textInfo);
    }

    @Override
    public void setContentEntry(@NonNull ContentCmsInfoEntry cmsInfoEntry) {

        // The app-wide show-mode bean decides whether view counts may appear. The entry's own flag
        // goes through UtilHelp.isShowViewCount first.
        ContentsShowModeBean showModeBean = CoreApp.getInstance().showModeBean;
        String viewCountStr = "";
        if(showModeBean.checkViewDetailsShow(UtilHelp.isShowViewCount(1,cmsInfoEntry.getShowViewCount()))){
            // Adds the formatted count with a view suffix only when both the global mode and the
            // entry allow it; otherwise the segment stays empty.
            viewCountStr = CommonExtensionMethods.formatCount(cmsInfoEntry.getView_count()) + "浏览";
        }
        String auther = "";
        if(!TextUtils.isEmpty(cmsInfoEntry.getAuthor_nickname())){
            // The trailing tabs separate this segment from the next one, because the segments are
            // later joined with no separator.
            auther = "编辑: " + "\t" + cmsInfoEntry.getAuthor_nickname() + "\t\t\t";

        }
        String creater = ""; //责任编辑
        if(!TextUtils.isEmpty(cmsInfoEntry.getEditor_nickname())){
            creater = "责任编辑: " + "\t" + cmsInfoEntry.getEditor_nickname() + "\t\t\t";
        }
        // With author "A", editor "B", different ids and a visible count, the text is author
        // segment + editor segment + count. With equal ids, it is only the author segment + count.
        if(cmsInfoEntry.getAuthor_id()==cmsInfoEntry.getEditor_id()){
            textInfo.setText(String.format("%s%s", auther, viewCountStr)); //编辑人=创建人时，创建人不显示
        }else{
            textInfo.setText(String.format("%s%s%s", auther, creater, viewCountStr));
        }
    }

    /**
     * Builds a one-line label that is cut with an ellipsis at the end, so a long author and editor
     * pair never wraps. It has 16dp padding on the top and sides and none at the bottom.
     */
    private TextView createView(){
        TextView textInfo = new TextView(getContext());
        textInfo.setMaxLines(1);
        textInfo.setEllipsize(TextUtils.TruncateAt.END);
        textInfo.setTextColor(Color.parseColor("#999999"));
        int padding16 = Util.dp2px(getContext(),16);
        textInfo.setPadding(padding16,padding16,padding16,0);
        textInfo.setTextSize(14);
        return textInfo;
    }


    @Override
    public BlockType getType() {
        return BlockType.bottomInfo;
    }
}
