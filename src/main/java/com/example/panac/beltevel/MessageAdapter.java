/*
 * Binds MessageModel items to item_message rows and styles each row by its sender. The activity
 * string is the "a" extra from Message: in "m" mode a row's sender is compared with the email in
 * SharePrefClass and shown as "You"; otherwise it is compared with the email passed in and
 * labelled with the passed name. Matching rows get a white card with dark text; any other row gets
 * a blue card, white text and a fixed sender label.
 */
package com.example.panac.beltevel;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.panac.beltevel.model.MessageModel;
import com.parkingkoi.employee.R;

import java.util.ArrayList;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyViewHolder> {
    Context context;
    /**
     * This is the list owned by Message, so getItemCount follows its clears and refills.
     */
    ArrayList<MessageModel> messageModels;
    String activity,name,email;

    public MessageAdapter(Context context, ArrayList<MessageModel> messageModels,String activity,String name,String email) {
        this.context = context;
        this.messageModels = messageModels;
        this.activity=activity;
        this.name=name;
        this.email=email;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View myView= LayoutInflater.from(context).inflate(R.layout.item_message,parent,false);
        return new MyViewHolder(myView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        MessageModel model=messageModels.get(position);
        // This local shadows the email field and is read from SharePrefClass again on every bind.
        String email=new SharePrefClass(context).getEmail();

            // activity must not be null here; Message passes the "a" extra straight through.
            if(activity.equals("m")){
                if(model.getEmail().equals(email)) {
                    holder.from.setText("You");
                    holder.from.setTextColor(Color.BLACK);
                    holder.cardView.setCardBackgroundColor(Color.WHITE);
                    holder.message.setTextColor(Color.GRAY);
                    holder.txt.setTextColor(Color.BLACK);
                }else {
                    holder.from.setText("Jordan Miles");
                    holder.from.setTextColor(Color.WHITE);
                    holder.cardView.setCardBackgroundColor(Color.BLUE);
                    holder.message.setTextColor(Color.WHITE);
                    holder.txt.setTextColor(Color.WHITE);
                }
            }else {
                // This branch compares with the field this.email, the address passed in by
                // Message, not with the stored email read above.
                if(model.getEmail().equals(this.email)) {
                    holder.from.setText(name);
                    holder.from.setTextColor(Color.BLACK);
                    holder.cardView.setCardBackgroundColor(Color.WHITE);
                    holder.message.setTextColor(Color.GRAY);
                    holder.txt.setTextColor(Color.BLACK);
                }else {
                    holder.from.setText("Jordan Miles");
                    holder.from.setTextColor(Color.WHITE);
                    holder.cardView.setCardBackgroundColor(Color.BLUE);
                    holder.message.setTextColor(Color.WHITE);
                    holder.txt.setTextColor(Color.WHITE);
                }
            }

        // The message text is set in every branch; only the sender label and colours depend on the
        // match.
        holder.message.setText(model.getMessage());
    }

    @Override
    public int getItemCount() {
        return messageModels.size();
    }

    /**
     * Holds the four views looked up once per inflated row so binding does not search the layout
     * again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView from,message;
        CardView cardView;
        TextView txt;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // The sender label is bound to the view with id time, and txt to the view with id
            // date; txt only has its colour changed in onBindViewHolder.
            from=itemView.findViewById(R.id.time);
            message=itemView.findViewById(R.id.comment);
            cardView=itemView.findViewById(R.id.card_back);
            txt=itemView.findViewById(R.id.date);
        }
    }
}
