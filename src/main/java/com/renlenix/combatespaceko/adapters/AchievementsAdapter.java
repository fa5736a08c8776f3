/*
 * Binds achievements to RecyclerView rows showing each one's name and picture. The picture is
 * drawn in full colour when the achievement is done and desaturated otherwise. onCreateViewHolder
 * inflates the row, onBindViewHolder picks which image path to use for each position, and
 * createGrayscale produces the grey copy.
 */
package com.renlenix.combatespaceko.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renlenix.combatespaceko.R;
import com.renlenix.combatespaceko.model.AchievementRealm;

import java.util.List;

/**
 * The Achievements Adapter (RecyclerView). Achievements not yet done are shown in grayscale.
 */
public class AchievementsAdapter extends RecyclerView.Adapter<AchievementsHolder> {
    private List<AchievementRealm> itemList;
    private Context context;

    public AchievementsAdapter(Context context, List<AchievementRealm> itemList) {
        this.itemList = itemList;
        this.context = context;
    }

    @Override
    public AchievementsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_achievement, null);
        AchievementsHolder rcv = new AchievementsHolder(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(AchievementsHolder holder, int position) {
        // Decoded on every bind, but used only in the not-done branch; done rows set the resource
        // directly.
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), itemList.get(position).getPhoto());
        holder.name.setText(itemList.get(position).getName());

        if (itemList.get(position).isDone())
            holder.photo.setImageResource(itemList.get(position).getPhoto());
        else
            holder.photo.setImageBitmap(createGrayscale(bm));
    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    /**
     * setSaturation(0) makes the colour matrix map each pixel to its grey luminance. src is drawn
     * through that filter onto a new ARGB_8888 bitmap of the same size, so the source bitmap is
     * left unchanged.
     */
    private Bitmap createGrayscale(Bitmap src) {
        ColorMatrix colorMatrix_Sat0 = new ColorMatrix();
        colorMatrix_Sat0.setSaturation(0);

        ColorFilter ColorFilter_Grayscale = new ColorMatrixColorFilter(
                colorMatrix_Sat0);

        Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColorFilter(ColorFilter_Grayscale);
        canvas.drawBitmap(src, 0, 0, paint);

        return bitmap;
    }
}
