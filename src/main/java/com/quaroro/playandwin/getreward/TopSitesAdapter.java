/*
 * Binds a list of TopSitesModel items to rows inflated from top_sites, showing each item's title
 * and drawable. A row tap is forwarded to an OnAdapterClick with that item's URL.
 * setOnAdapterClick must be called before rows are tapped, since each row's handler calls the
 * listener directly.
 */
package com.quaroro.playandwin.getreward;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class TopSitesAdapter extends RecyclerView.Adapter<TopSitesAdapter.TopSitesViewHolder> {

    private Context mCtx;
    private List<TopSitesModel> sitesModelList;
    private OnAdapterClick onAdapterClick;

    /**
     * Keeps the given list reference; getItemCount and binding read from it directly.
     */
    public TopSitesAdapter(Context mCtx, List<TopSitesModel> sitesModelList) {
        this.mCtx = mCtx;
        this.sitesModelList = sitesModelList;
    }

    public void setOnAdapterClick(OnAdapterClick onAdapterClick) {
        this.onAdapterClick = onAdapterClick;
    }

    @NonNull
    @Override
    public TopSitesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view = inflater.inflate(R.layout.top_sites, parent, false);
        return new TopSitesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopSitesViewHolder holder, int position) {

        // The holder stores the URL at bind time, so a recycled row reports the URL of the item it
        // currently shows.
        TopSitesModel sitesModel = sitesModelList.get(position);
        holder.title.setText(sitesModel.getTitle());
        // getImage must return a drawable resource id, which is resolved with no theme.
        holder.logo.setImageDrawable(mCtx.getResources().getDrawable(sitesModel.getImage(), null));
        holder.url = sitesModel.getUrl();
    }

    @Override
    public int getItemCount() {
        return sitesModelList.size();
    }

    public interface OnAdapterClick {

        void onItemClick(String url);
    }

    class TopSitesViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView logo;
        String url;

        public TopSitesViewHolder(@NonNull View itemView) {
            super(itemView);

            logo = itemView.findViewById(R.id.imageView);
            title = itemView.findViewById(R.id.title);
            // Attached once per holder at creation; it reads url at tap time rather than capturing
            // it, which keeps taps correct after rebinding.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAdapterClick.onItemClick(url);
                }
            });
        }
    }
}
