/*
 * Feeds a horizontal RecyclerView with GalleryModel items. It inflates one item layout per row and
 * gives each HotDailyFocusItemViewHolder its model, the shared click key, and whether it is the
 * first or last row. setItems replaces the whole list but does not notify, so the caller must
 * refresh the adapter afterwards.
 */
package cn.evmeto.traffic.ui.news.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.evmeto.traffic.repository.model.GalleryModel;
import cn.bdjjzd.traffic.R;

import java.util.ArrayList;
import java.util.List;

public class HotDailyFocusListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @NonNull
    public Context mContext;
    @NonNull
    public final ArrayList<GalleryModel> mDatas = new ArrayList<>();
    /**
     * Starts empty and is passed unchanged to every bound holder; setOnClickKey only affects binds
     * that happen after it, because it triggers no refresh.
     */
    public String onClickKey = "";

    public HotDailyFocusListAdapter(@NonNull Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        GalleryModel galleryModel = mDatas.get(position);
        // onCreateViewHolder only builds HotDailyFocusItemViewHolder. The first and last flags
        // follow position: with 3 items, position 0 binds (true, false) and position 2 binds
        // (false, true); a single item gets both true.
        if (holder instanceof HotDailyFocusItemViewHolder) {
            ((HotDailyFocusItemViewHolder) holder).setItemValue(
                    mContext,
                    galleryModel,
                    onClickKey,
                    position == 0,
                    position == mDatas.size() - 1);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View itemView = inflater.inflate(R.layout.hot_daily_focus_item_view_layout,
                parent, false);
        return new HotDailyFocusItemViewHolder(mContext, itemView);
    }

    /**
     * The list is always cleared first, so null or empty input leaves the adapter with zero items.
     */
    public void setItems(@Nullable List<GalleryModel> list) {
        mDatas.clear();
        if (list != null && !list.isEmpty()) {
            mDatas.addAll(list);
        }
    }

    public void setOnClickKey(String key) {
        this.onClickKey = key;
    }
}
