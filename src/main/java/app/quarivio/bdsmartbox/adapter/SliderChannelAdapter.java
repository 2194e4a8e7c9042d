/*
 * Shows channels as a numbered vertical list of icon and name rows, highlights one row, and
 * reports taps and the first matching channel to a listener. row_index holds the highlighted
 * position and is shared by onBindViewHolder and the tap handlers. Binding the first row whose
 * name matches channel_name sets it, and each tap sets it and redraws all rows. channelFind is
 * only ever set to true, so onItemSliderCurrentChannel fires at most once per adapter. The
 * listener is the context or fragment given to the constructor, which must implement
 * AllActionListener.
 */
package app.quarivio.bdsmartbox.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.quarivio.bdsmartbox.R;
import app.quarivio.bdsmartbox.model.AllChannel;

import com.squareup.picasso.Picasso;

import java.util.List;

public class SliderChannelAdapter extends RecyclerView.Adapter<SliderChannelAdapter.ViewHolder> {

    private Context context;
    private List<AllChannel> dataList;
    private AllActionListener actionListener;
    /**
     * Set true by the first name match and never reset, which limits onItemSliderCurrentChannel to
     * one call.
     */
    private boolean channelFind;
    /**
     * Name of the row to highlight. Null or empty turns the name match off.
     */
    private String channel_name = null;
    /**
     * -1 matches no position, so no row is highlighted until a match or a tap.
     */
    private int row_index = -1;


    /**
     * onItemSliderChannel reports a tap with its item. onItemSliderCurrentChannel reports only the
     * position of the row matched by name while binding.
     */
    public interface AllActionListener{
        void onItemSliderChannel(AllChannel allChannel, int index);
        void onItemSliderCurrentChannel(int index);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the returned view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.slider_channel_vertical_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SliderChannelAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        try{
            // The serial is one-based: position 0 shows "1." and position 4 shows "5.".
            holder.tvSerial.setText((position+1)+".");
            // Appending "" turns a null name into the text "null".
            holder.tvChannelName.setText(dataList.get(position).getChannelName()+"");
            if(dataList.get(position).getChannelIcon()!=null && !dataList.get(position).getChannelIcon().isEmpty()){
                Picasso.get()
                        .load(dataList.get(position).getChannelIcon())
                        .placeholder(R.drawable.apps_logo)
                        .into(holder.imageViewChannel);
            }else{
                // Clears a recycled row's earlier icon and any load still pending for it.
                Picasso.get().load((String) null).placeholder(R.drawable.apps_logo).into(holder.imageViewChannel);
            }

            // The name match ignores case. Only the first matching row to be bound is taken and
            // the listener told once; after that, taps move the highlight.
            if(!channelFind && channel_name!=null && !channel_name.isEmpty()){
                // The name is checked for null and empty before equalsIgnoreCase. For example,
                // channel_name "news" matches a row named "NEWS".
                if(dataList.get(position).getChannelName()!=null && !dataList.get(position).getChannelName().isEmpty() && dataList.get(position).getChannelName().equalsIgnoreCase(channel_name)){
                    row_index = position;
                    // This callback runs during binding, that is, while RecyclerView is laying out
                    // rows.
                    actionListener.onItemSliderCurrentChannel(position);
                    channelFind = true;
                }
            }
        }catch (Exception e){
            // If basically throws an exception, update the height
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            // Don't call notifyDataSetChanged()
        }

        // A tap reports the item, moves the highlight and the current channel name to this row, and
        // redraws all rows so the old highlight is cleared.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dataList.get(position)!=null){
                    actionListener.onItemSliderChannel(dataList.get(position),position);
                }else{
                    Toast.makeText(context,"Data Not Found!. Try Again!",Toast.LENGTH_LONG).show();
                }
                row_index=position;
                // When channelFind is still false, as when no name was given at construction, the
                // redraw after this tap matches this name and also calls
                // onItemSliderCurrentChannel.
                channel_name=dataList.get(position).getChannelName();

                // A full redraw is needed so the previously highlighted row is rebound and gets
                // the transparent background.
                notifyDataSetChanged();
            }
        });

        // Same handler as the row itself, so a tap that the inner layout takes acts the same way.
        holder.lyChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dataList.get(position)!=null){
                    actionListener.onItemSliderChannel(dataList.get(position),position);
                }else{
                    Toast.makeText(context,"Data Not Found!. Try Again!",Toast.LENGTH_LONG).show();
                }
                row_index=position;
                channel_name=dataList.get(position).getChannelName();

                notifyDataSetChanged();
            }
        });

        // Both branches set a background, so a recycled holder never keeps a highlight from
        // another position.
        if(row_index==position){
            holder.lySelected.setBackground(ContextCompat.getDrawable(context, R.drawable.focus_background_slider));
        }else{
            holder.lySelected.setBackground(ContextCompat.getDrawable(context, R.drawable.background_trans));

        }

    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        if(dataList!=null && dataList.size()>0){
            return dataList.size();
        }
        return 0;
    }

    /**
     * Looks up the row's views once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageViewChannel;
        private TextView tvSerial,tvChannelName;
        private LinearLayout lyChannel;
        private RelativeLayout lySelected;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageViewChannel = itemView.findViewById(R.id.imageViewChannel);
            tvSerial = itemView.findViewById(R.id.tvSerial);
            tvChannelName = itemView.findViewById(R.id.tvChannelName);
            lyChannel = itemView.findViewById(R.id.lyChannel);
            lySelected = itemView.findViewById(R.id.lySelected);
        }
    }

    /**
     * The context must implement AllActionListener. The match against channel_name starts with the
     * first bind.
     */
    public SliderChannelAdapter(Context context, List<AllChannel> dataList, String channel_name) {
        this.context = context;
        this.dataList = dataList;
        this.channel_name = channel_name;
        this.channelFind = false;
        actionListener=(AllActionListener)context;
    }

    /**
     * The fragment must implement AllActionListener. channel_name stays null and row_index stays
     * -1, so no row is highlighted until a tap.
     */
    public SliderChannelAdapter(Context context, List<AllChannel> dataList, Fragment fragment){
        this.context = context;
        this.dataList = dataList;
        actionListener=(AllActionListener)fragment;
    }

    /**
     * row_index and channel_name are kept, so the highlight stays on the same position in the new
     * list.
     */
    public void updateList(List<AllChannel> list){
        this.dataList=list;
        notifyDataSetChanged();
    }
}
