/*
 * Binds a list of Mission objects to list rows and reuses each row's views through a MissionHolder
 * stored as the view tag. Only missions of type 1 are drawn. Each bind sets the icon, name, reward
 * and button state, and points the button at the listener with the row's position.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendefen.scratchfun_lasvegas.R;

import java.util.List;

public class MissionAdapter extends BaseAdapter {
    private Context context;

    /**
     * Null until setMissions is called. Until then getCount reports zero, while getView expects a
     * list to be present.
     */
    private List<Mission> missions = null;

    private MissionClickListener listener;

    public MissionAdapter(Context c) {
        context = c;
    }

    @Override
    public int getCount() {
        if (missions != null) {
            return missions.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed here; clicks identify a mission by its position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Mission mission = missions.get(position);

        // Missions of any other type get no binding, and the incoming view is returned unchanged.
        if (mission.getType() == 1) {
            MissionHolder holder = null;
            // 避免重复加载，利用布局的缓冲
            if (convertView != null && convertView.getTag() != null
                    && (convertView.getTag() instanceof MissionHolder)) {
                holder = (MissionHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.listview_item_mission, null);
                holder = new MissionHolder();
                holder.iconView = (ImageView) convertView.findViewById(R.id.id_mission_icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.id_mission_name);
                holder.rewardView = (TextView) convertView.findViewById(R.id.id_mission_reward);
                holder.actionButton = (Button) convertView.findViewById(R.id.id_mission_btn);
                convertView.setTag(holder);
            }
            holder.iconView.setImageResource(mission.getIconRes());
            holder.nameView.setText(mission.getName());
            holder.rewardView.setText(mission.getReward());
            holder.actionButton.setEnabled(mission.isEnabled());
            // Disabled buttons keep white text but at a lower alpha.
            holder.actionButton.setTextColor(mission.isEnabled() ? 0xFFFFFFFF : 0x66FFFFFF);
            holder.actionButton.setText(mission.getButtonText());
            // A fresh listener on each bind captures the current position, so recycled rows report
            // the mission they now show.
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMissionClick(position);
                    }
                }
            });
            // Selecting the name and reward views lets them run marquee scrolling if their layout
            // enables it.
            holder.nameView.setSelected(true);
            holder.rewardView.setSelected(true);
        }

        return convertView;
    }

    public void setMissionClickListener(MissionClickListener listener) {
        this.listener = listener;
    }

    public void setMissions(List<Mission> missions) {
        this.missions = missions;
    }

    public interface MissionClickListener {
        void onMissionClick(int position);
    }
}
