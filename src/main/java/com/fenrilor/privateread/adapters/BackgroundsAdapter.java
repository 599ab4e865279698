package com.fenrilor.privateread.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrilor.privateread.R;
import com.fenrilor.privateread.utilities.Utils;

import java.util.List;

/** The grid cells of the chat backgrounds, square thumbnails of sizePx; pro-only ones are marked. */
public class BackgroundsAdapter extends RecyclerView.Adapter<BackgroundsAdapter.BackgroundViewHolder> {

    private final List<String> backgrounds;
    private final List<String> proBackgrounds;
    private final int sizePx;

    public BackgroundsAdapter(List<String> backgrounds, List<String> proBackgrounds, int sizePx) {
        this.backgrounds = backgrounds;
        this.proBackgrounds = proBackgrounds;
        this.sizePx = sizePx;
    }

    @Override
    public BackgroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_background, parent, false);
        return new BackgroundViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BackgroundViewHolder holder, int position) {
        String name = backgrounds.get(position);
        holder.image.getLayoutParams().width = sizePx;
        holder.image.getLayoutParams().height = sizePx;
        holder.image.setImageResource(Utils.getDrawableIdFromName(name));
        holder.pro.setVisibility(proBackgrounds.contains(name) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return backgrounds.size();
    }

    public static class BackgroundViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView pro;

        BackgroundViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.rbg_image);
            pro = v.findViewById(R.id.rbg_pro);
        }
    }
}
