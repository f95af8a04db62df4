/*
 * Shows a drop-down menu of actions in a popup anchored to a view. createContentView must run
 * before either show method: it inflates the layout and binds the list to the shared MenuAdapter
 * and the item click listener. showForState rebuilds menuItems from the display state, the
 * subscription and the mark-read flag, while showWithItems displays a list the caller supplies.
 * The adapter renders an item with an empty name as a divider and puts a check mark on the
 * display-mode item whose keyHash matches the current displayType.
 */
package com.hl.matrix.ui.widgets;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.callback.SelectCallback;
import com.hl.matrix.core.model.ListItem;
import com.hl.matrix.core.model.Subscribe;
import com.hl.matrix.core.model.UIDefine;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多操作菜单PopupWindow
 *
 */
public class MorePopupWindow extends PopupWindow {
    //*********************************************** 视图组件 *********************************************
    private View contentView;
    private LayoutInflater inflater;
    private LinearLayout menuLayout;
    //*********************************************** 视图组件 *********************************************
    // 上下文对象
    private Context context = null;
    // 菜单项列表
    private List<ListItem> menuItems = new ArrayList<ListItem>();
    // 菜单适配器
    MenuAdapter menuAdapter;
    // 菜单项的点击事件处理器
    SelectCallback menuClickListener = null;


    /**
     * 构造方法
     */
    public MorePopupWindow(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 设置菜单点击事件监听器
     */
    public void setMenuClickListener(SelectCallback listener) {
        this.menuClickListener = listener;
    }

    /**
     * 创建菜单内容
     */
    public void createContentView() {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.more_popup, null);
        menuLayout = (LinearLayout) contentView.findViewById(R.id.more_popup_layout);
        // 设置popupWindow属性
        setContentView(contentView);
        setFocusable(true);
        // This width is provisional; both show methods set their own width before displaying.
        setWidth(ActionBar.LayoutParams.WRAP_CONTENT);
        setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        // A popup needs a background drawable for outside touches to dismiss it on older platform
        // versions, hence the transparent one set below.
        setOutsideTouchable(true);
        // The adapter is created lazily here and in both show methods, so whichever runs first
        // makes it and later calls reuse it.
        if (menuAdapter == null) {
            menuAdapter = new MenuAdapter(context);
        }
        if (menuItems == null) {
            menuItems = new ArrayList<ListItem>();
        }
        // 初始化菜单列表
        ListView listView = (ListView) menuLayout.findViewById(R.id.more_menu_list);
        // showWithItems may replace the adapter's list, so showForState binds menuItems again
        // with setItems after refilling it.
        menuAdapter.setItems(menuItems);
        listView.setAdapter(menuAdapter);
        listView.setOnItemClickListener(new MorePopupItemClickListener(this));

        // 设置背景
        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


    }

    /**
     * 根据菜单状态显示更多菜单的内容
     */
    public void showForState(View anchor, int x, int y, UIDefine.DisplayState state, Subscribe s, boolean showMarkRead) {
        if (menuAdapter == null) {
            menuAdapter = new MenuAdapter(context);
        }
        if (menuItems == null) {
            menuItems = new ArrayList<ListItem>();
        }

        menuItems.clear();
        // 该分类只设置宽度，不添加菜单项
        if (state.classType == 4) {
            // For classType 4 the list stays empty and only the narrow width is applied.
            setWidth(context.getResources().getDimensionPixelSize(R.dimen.more_no_markread_menu_width));
        } else {

            // Whether the mark-read entry is shown decides between the wide and narrow width.
            if (showMarkRead) {
                menuItems.add(new ListItem(R.string.mark_all_as_read_icon, context.getString(R.string.mark_all_readed), 0));
                setWidth(context.getResources().getDimensionPixelSize(R.dimen.more_menu_width));
            } else {
                setWidth(context.getResources().getDimensionPixelSize(R.dimen.more_no_markread_menu_width));
            }

            menuItems.add(new ListItem(R.string.refresh_subscribe, context.getString(R.string.refresh_unread), 1));

            // 取消订阅及特别关注菜单
            if(state.classType == 3){
                // classType 3 adds unsubscribe plus, when a subscription is given, add or remove
                // special depending on isSpecial; with s null only unsubscribe is added. Example:
                // classType 3, showMarkRead true and s not special yield eight rows: mark read,
                // refresh, unsubscribe, add special, divider, all, unread, history.
                menuItems.add(new ListItem(R.string.cancel_subscribe_icon, context.getString(R.string.cancel_subscribe), 2));
                if(s != null){
                    if(s.isSpecial){
                        menuItems.add(new ListItem(R.string.cancel_special_icon, context.getString(R.string.remove_special_menu), 15));
                    }else{
                        menuItems.add(new ListItem(R.string.add_special_icon, context.getString(R.string.add_special_menu), 14));
                    }
                }
            }

            // 分隔符
            menuItems.add(new ListItem(-1, "", -1));
            // The empty name on the preceding item makes getView inflate the divider layout.
            menuItems.add(new ListItem(R.string.all_article_icon, context.getString(R.string.display_all), 6));
            menuItems.add(new ListItem(R.string.unread_article_icon, context.getString(R.string.display_unread), 7));
            menuItems.add(new ListItem(R.string.readed_article_icon, context.getString(R.string.display_history), 8));

        }

        menuAdapter.setItems(menuItems);
        // bindCheckIcon reads displayState for keyHash 6, 7 and 8, so the state has to be set
        // before the list redraws.
        menuAdapter.setDisplayState(state);
        menuAdapter.notifyDataSetChanged();

        // x and y are offsets from the anchor's lower-left corner.
        showAsDropDown(anchor, x, y);
    }

    /**
     * 显示更多菜单
     */
    public void showWithItems(View parent, int x, int y, int width, List<ListItem> items) {
        if (menuAdapter == null) {
            menuAdapter = new MenuAdapter(context);
        }

        // Unlike showForState, this leaves displayState unchanged, so check marks follow the last
        // state given.
        setWidth(width);
        menuAdapter.setItems(items);
        menuAdapter.notifyDataSetChanged();
        showAsDropDown(parent, x, y);
    }


    /**
     * 菜单适配器，管理菜单项列表内容
     *
     */
    class MenuAdapter extends BaseAdapter {
        private Context context;
        private List<ListItem> items = new ArrayList<ListItem>();
        /**
         * Supplies the current displayType for the check mark; it stays null until setDisplayState
         * is called.
         */
        private UIDefine.DisplayState displayState;

        public MenuAdapter(Context context) {
            this.context = context;
        }

        /**
         * 设置items
         */
        public void setItems(List<ListItem> items) {
            // Keeps the caller's list reference, so later changes to that list show after
            // notifyDataSetChanged.
            this.items = items;
        }

        public void setDisplayState(UIDefine.DisplayState state) {
            displayState = state;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is keyHash, the same value bindCheckIcon switches on.
            ListItem item = items.get(position);
            return item.keyHash;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is not reused: every call inflates a fresh row.
            View view = null;
            ListItem item = items.get(position);
            if (item != null) {
                // 名称为空的话，表示分隔符
                if (item.name.isEmpty()) {
                    view = LayoutInflater.from(context).inflate(R.layout.more_menu_divider, null);
                } else {
                    view = LayoutInflater.from(context).inflate(R.layout.more_popup_item, null);
                    if (view != null) {
                        TextView label = (TextView) view.findViewById(R.id.menu_icon);
                        TextView menuText = (TextView) view.findViewById(R.id.menu_text);
                        // An itemId of -1 hides the icon; otherwise itemId is a string resource
                        // whose text is shown in the icon view.
                        if (item.itemId == -1) {
                            label.setVisibility(View.GONE);
                        } else {
                            label.setText(item.itemId);
                            label.setVisibility(View.VISIBLE);
                        }

                        menuText.setText(item.name);

                        bindCheckIcon(view, item);
                    }
                }
            }
            return view;
        }

        /**
         * 绑定选择列表项
         */
        private boolean bindCheckIcon(View view, ListItem item) {
            if (view == null)
                return false;
            TextView checkView = (TextView) view.findViewById(R.id.check_icon);
            // The check colour is read from the theme on every bind, so rows follow theme changes.
            checkView.setTextColor(MatrixApplication.instance.getThemeColor(R.attr.theme_text_color));
            if (item == null) {
                checkView.setVisibility(View.GONE);
            }
            // Only keyHash 6, 7 and 8 can show the check, for displayType "all", "unread" and
            // "history" respectively; the method returns true only when the check is made visible.
            switch (item.keyHash) {
                // 所有文章
                case 6:
                    if (displayState.displayType.equals("all")) {
                        checkView.setVisibility(View.VISIBLE);
                        return true;
                    }
                    checkView.setVisibility(View.GONE);
                    break;
                // 未读文章
                case 7:
                    if (displayState.displayType.equals("unread")) {
                        checkView.setVisibility(View.VISIBLE);
                        return true;
                    }
                    checkView.setVisibility(View.GONE);
                    break;
                // 已读文章
                case 8:
                    if (displayState.displayType.equals("history")) {
                        checkView.setVisibility(View.VISIBLE);
                        return true;
                    }
                    checkView.setVisibility(View.GONE);
                    break;
                default:
                    checkView.setVisibility(View.GONE);
            }
            return false;
        }

    }


}
