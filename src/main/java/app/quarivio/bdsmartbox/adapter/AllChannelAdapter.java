/*
 * Shows AllChannel items as icon-only rows in a RecyclerView and passes a tapped item to a
 * listener. The listener comes from the context or fragment given to the constructor, and the cast
 * throws ClassCastException if that object does not implement AllActionListener. Each bind loads
 * the row's icon with Picasso. It also puts the same tap handler on the row, its card and its
 * inner layout, so whichever of the three takes a tap, the listener gets the same item and
 * position. updateList swaps the backing list and redraws every row.
 */
package app.quarivio.bdsmartbox.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.quarivio.bdsmartbox.R;
import app.quarivio.bdsmartbox.model.AllChannel;

import com.squareup.picasso.Picasso;

import java.util.List;

public class AllChannelAdapter extends RecyclerView.Adapter<AllChannelAdapter.ViewHolder> {

    /**
     * Used to inflate rows and to show the toast when a tapped entry is null.
     */
    private Context context;
    /**
     * The caller's list is kept by reference, so edits the caller makes to it reach the screen the
     * next time the adapter is notified.
     */
    private List<AllChannel> dataList;
    private AllActionListener actionListener;

    /**
     * index is the adapter position the row had when it was last bound.
     */
    public interface AllActionListener{
        void onItemChannel(AllChannel allChannel, int index);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the returned view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.channel_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AllChannelAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        // If anything throws while loading the icon, the row is collapsed to zero size so it takes
        // no space. A null or empty icon URL loads nothing and shows the logo.
        try{
            if(dataList.get(position).getChannelIcon()!=null && !dataList.get(position).getChannelIcon().isEmpty()){
                Picasso.get()
                        .load(dataList.get(position).getChannelIcon())
                        .placeholder(R.drawable.apps_logo)
                        .into(holder.imageViewChannel);
            }else{
                // Clears a recycled row's earlier icon and any load still pending for it.
                Picasso.get().load((String) null).placeholder(R.drawable.apps_logo).into(holder.imageViewChannel);
            }
        }catch (Exception e){
            // If basically throws an exception, update the height
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            // Don't call notifyDataSetChanged()
        }

        // The position is the one captured at bind time, so a tap reports that item. A null entry
        // shows a toast instead of calling the listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dataList.get(position)!=null){
                    actionListener.onItemChannel(dataList.get(position),position);
                }else{
                    Toast.makeText(context,"Data Not Found!. Try Again!",Toast.LENGTH_LONG).show();
                }
            }
        });

        holder.cardViewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dataList.get(position)!=null){
                    actionListener.onItemChannel(dataList.get(position),position);
                }else{
                    Toast.makeText(context,"Data Not Found!. Try Again!",Toast.LENGTH_LONG).show();
                }
            }
        });
        holder.lyChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dataList.get(position)!=null){
                    actionListener.onItemChannel(dataList.get(position),position);
                }else{
                    Toast.makeText(context,"Data Not Found!. Try Again!",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so the adapter can be built before any data has
        // arrived.
        if(dataList!=null && dataList.size()>0){
            return dataList.size();
        }
        return 0;
    }

    /**
     * Looks up the three views once per inflated row so binding does not have to search the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageViewChannel;
        private CardView cardViewItem;
        private RelativeLayout lyChannel;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageViewChannel = itemView.findViewById(R.id.imageViewChannel);
            cardViewItem = itemView.findViewById(R.id.cardViewItem);
            lyChannel = itemView.findViewById(R.id.lyChannel);
        }
    }

    /**
     * The context must implement AllActionListener, because it becomes the tap listener.
     */
    public AllChannelAdapter(Context context, List<AllChannel> dataList) {
        this.context = context;
        this.dataList = dataList;
        actionListener=(AllActionListener)context;
    }

    /**
     * The fragment must implement AllActionListener. The context is still used for inflating rows
     * and for toasts.
     */
    public AllChannelAdapter(Context context, List<AllChannel> dataList, Fragment fragment){
        this.context = context;
        this.dataList = dataList;
        actionListener=(AllActionListener)fragment;
    }

    /**
     * Replaces the list and redraws all rows, since there is no item-level diff.
     */
    public void updateList(List<AllChannel> list){
        this.dataList=list;
        notifyDataSetChanged();
    }
}
