/*
 * Binds a List<Comment> to item_user_comment rows. The nine picture ImageViews are looked up once
 * per inflated row through IMG_IDS and kept in the holder's array. On each bind the comment's
 * picture URLs are copied into a fresh list; the first n cells get those pictures plus a click
 * that opens AlbumDetailActivity with the whole list and the tapped index, and the remaining cells
 * are hidden. The code treats the cells as rows of three (i / 3), which decides whether an unused
 * cell turns invisible or gone.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fn.www.R;
import com.fn.www.enty.Comment;
import com.fn.www.ui.local.AlbumDetailActivity;
import com.fn.www.utils.ImageUtils;
import com.fn.www.widget.MyRatingBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Store comments: avatar, nickname, star score, time, text and up to nine pictures. Tapping a
 * picture opens the full-screen viewer (AlbumDetailActivity) on that picture.
 */
public class UserCommentAdapter extends BaseAdapter {
    /**
     * Order matters: index i is both the index into the comment's picture list and, through i / 3,
     * the row of three the cell belongs to.
     */
    private static final int[] IMG_IDS = {R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5,
            R.id.img6, R.id.img7, R.id.img8, R.id.img9};
    List<Comment> list;
    Activity activity;
    ViewHolder holder;

    public UserCommentAdapter(List<Comment> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_user_comment, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.nick_name = (TextView) convertView.findViewById(R.id.nick_name);
            holder.rathing = (MyRatingBar) convertView.findViewById(R.id.comment_rathing);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.img_ly = convertView.findViewById(R.id.img_ly);
            holder.imgs = new ImageView[IMG_IDS.length];
            for (int i = 0; i < IMG_IDS.length; i++) {
                holder.imgs[i] = (ImageView) convertView.findViewById(IMG_IDS[i]);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Comment comment = list.get(position);
        ImageUtils.setImage(activity, comment.getHead_img(), holder.img);
        holder.nick_name.setText(comment.getNickname());
        // The score arrives as text; a null or non-numeric score makes Float.valueOf throw, and
        // the bar then falls back to 0 stars.
        try {
            holder.rathing.ratingBarSrc.setRating(Float.valueOf(comment.getScore()));
        } catch (Exception e) {
            holder.rathing.ratingBarSrc.setRating(0);
        }
        holder.time.setText(comment.getTime());
        holder.content.setText(comment.getComment());

        // A fresh list per bind, captured by that bind's click listeners, so each listener sends
        // the pictures of the comment it was bound for.
        final ArrayList<String> imgList = new ArrayList<String>();
        if (comment.getImgList() != null) {
            imgList.addAll(comment.getImgList());
        }
        // With no pictures the whole picture area is hidden, so the per-cell visibility set below
        // has no effect on layout.
        holder.img_ly.setVisibility(imgList.size() == 0 ? View.GONE : View.VISIBLE);
        // Example with 4 pictures: cells 0 to 3 are shown; (4 - 1) / 3 = 1, so cells 4 and 5,
        // which share row 1 with cell 3, turn invisible, and cells 6 to 8 in row 2 are gone,
        // collapsing that row.
        for (int i = 0; i < holder.imgs.length; i++) {
            if (i < imgList.size()) {
                holder.imgs[i].setVisibility(View.VISIBLE);
                ImageUtils.setImage(activity, imgList.get(i), holder.imgs[i]);
                // p copies i because the anonymous listener needs an effectively final value; it
                // becomes the viewer's start index under the "p" extra.
                final int p = i;
                holder.imgs[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, AlbumDetailActivity.class);
                        intent.putStringArrayListExtra("img", imgList);
                        intent.putExtra("p", p);
                        activity.startActivity(intent);
                    }
                });
            } else if (i / 3 == (imgList.size() - 1) / 3) {
                // Keeps the cell's space so the pictures of a partly filled row keep their size.
                holder.imgs[i].setVisibility(View.INVISIBLE);
            } else {
                holder.imgs[i].setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView nick_name, time, content;
        MyRatingBar rathing;
        View img_ly;
        ImageView[] imgs;
    }
}
