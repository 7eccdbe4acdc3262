/*
 * Lists promoted apps as cards, each showing the PromoteItem's title and an icon loaded through
 * Glide. Tapping a card sends an ACTION_VIEW intent for that item's store details page, built from
 * its package name. Items are read by position and the list is never changed here.
 */
package gallery;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivavo.hajjcouplemeccaphotoeditor.R;

import model.PromoteItem;

import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class PromoAdapter extends RecyclerView.Adapter<PromoAdapter.PromoViewHolder> {

    private List<PromoteItem> items;
    private Context context;

    public PromoAdapter(List<PromoteItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public PromoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promote, parent, false);
        return new PromoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PromoViewHolder holder, int position) {
        PromoteItem promo = items.get(position);
        holder.title.setText(promo.getTitle());
        // DiskCacheStrategy.ALL keeps both the downloaded source and the resized result on disk,
        // so a rebound row can load the icon from cache.
        Glide.with(context).load(promo.getIcon()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.image);

        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The package name is appended to the query as it is, so a package com.example.app
                // gives a URL ending in id=com.example.app.
                context.startActivity(
                        new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + promo.getPackageName())
                        )
                );
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class PromoViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private ImageView image;

        private CardView card;

        public PromoViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tvTitle);
            image = view.findViewById(R.id.ivThumb);
            card = view.findViewById(R.id.cardview);
        }
    }
}
