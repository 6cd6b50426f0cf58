/*
 * Adapts the comment list to RecyclerView rows: each row inflates comment_item and shows one
 * entry's image, date, time and text. The adapter keeps the list reference it is given, so changes
 * the activity makes to that list appear after a notify call.
 */
package com.example.panac.beltevel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.panac.beltevel.model.CommentModel;
import com.parkingkoi.employee.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.MyViewHolder> {
    /**
     * The list created here is replaced by the constructor argument.
     */
    ArrayList<CommentModel> commentModels=new ArrayList<>();
    Context context;

    public CommentAdapter(ArrayList<CommentModel> commentModels, Context context) {
        this.commentModels = commentModels;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.comment_item,parent,false);
        return  new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        CommentModel commentModel=commentModels.get(position);

        // Picasso loads the image address stored in the entry into the row's ImageView in the
        // background.
        Picasso.with(context).load(commentModel.getImage()).into(holder.image);
        holder.date.setText(commentModel.getDate());
        holder.time.setText(commentModel.getTime());
        holder.comment.setText(commentModel.getComment());
    }

    @Override
    public int getItemCount() {
        return commentModels.size();
    }

    /**
     * Looks up the row's views once, when the row is created, so binding only sets their content.
     */
    public  class  MyViewHolder extends  RecyclerView.ViewHolder{
        TextView time,date,comment;
        ImageView image;
        public MyViewHolder(View itemView) {
            super(itemView);
            time=itemView.findViewById(R.id.time);
            date=itemView.findViewById(R.id.date);
            comment=itemView.findViewById(R.id.comment);
            image=itemView.findViewById(R.id.image);
        }
    }
}
