/*
 * Binds a list of PrizeItem entries to list rows showing a name, a formatted number and a won
 * checkbox. Row views are reused through a PrizeHolder kept in the view tag. The first three
 * positions get crown backgrounds and blue names, and all later rows get white names with no
 * background.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fendefen.scratchfun_lasvegas.R;

import app.scratch.FormatStrings;

import java.util.List;

public class PrizeAdapter extends BaseAdapter {
	private Context context;

	/**
	 * Null until setPrizes is called. Until then getCount reports zero, while getView expects a
	 * list.
	 */
	private List<PrizeItem> prizes = null;

	public PrizeAdapter(Context c) {
		context = c;
	}

	@Override
	public int getCount() {
		if (prizes != null) {
			return prizes.size();
		}

		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PrizeItem prize = prizes.get(position);

		// A null entry leaves the incoming view unbound and returns it as is.
		if (prize != null) {
			PrizeHolder holder = null;
			// 避免重复加载，利用布局的缓冲
			if (convertView != null && convertView.getTag() != null
					&& (convertView.getTag() instanceof PrizeHolder)) {
				holder = (PrizeHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.listview_item_prize_data, null);
				holder = new PrizeHolder();
				holder.nameView = (TextView) convertView
						.findViewById(R.id.id_prize_name);
				holder.numberView = (TextView) convertView
						.findViewById(R.id.id_prize_number);
				holder.wonBox = (CheckBox) convertView
						.findViewById(R.id.id_is_won);
				convertView.setTag(holder);
			}

			holder.nameView.setText(prize.getName());
			
			// Styling follows list position, not prize data. Every branch sets both background and
			// color so nothing carries over from a recycled row.
			switch( position ) 
			{
			case 0:
				holder.nameView.setBackgroundResource(R.drawable.crown_1);
				holder.nameView.setTextColor(0xFF006FD6);
				break;
			case 1:
				holder.nameView.setBackgroundResource(R.drawable.crown_2);
				holder.nameView.setTextColor(0xFF006FD6);
				break;
			case 2:
				holder.nameView.setBackgroundResource(R.drawable.crown_3);
				holder.nameView.setTextColor(0xFF006FD6);
				break;
			default:
				// Resource 0 clears the background, so a recycled top-three row does not keep its
				// crown.
				holder.nameView.setBackgroundResource(0);
				holder.nameView.setTextColor(0xFFFFFFFF);
				break;
			}

			// The number goes through the shared prize number format string.
			holder.numberView.setText(String.format(FormatStrings.prizeNumberFormat, prize.getNumber()));
			holder.wonBox.setChecked(prize.isWon());
			holder.wonBox.setTextColor(prize.isWon() ? 0xFF000000 : 0xFFAAAAAA);// 已中得为黑色，否则为灰色
		}

		return convertView;
	}

	public void setPrizes(List<PrizeItem> list) {
		prizes = list;
	}
}
