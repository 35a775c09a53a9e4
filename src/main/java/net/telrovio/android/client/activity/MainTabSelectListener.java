/*
 * Tab selection handler that swaps the entry of MainActivity.tabFragments at index into the
 * cantainer view. It tags the fragment "tag" so MainFragmentTagMenuListener can find the current
 * tab; index must be valid in that array.
 */
package net.telrovio.android.client.activity;

import android.support.v4.app.FragmentTransaction;

import com.alverel.widget.TabSelectListener;

import net.telrovio.android.client.R;

final class MainTabSelectListener implements TabSelectListener{

	private final MainActivity mainActivity;
	
	MainTabSelectListener(MainActivity mainActivity){
		this.mainActivity = mainActivity;
	}
	
	@Override
	public void onTabSelected(int index) {
		
		FragmentTransaction transaction = mainActivity.getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.cantainer, mainActivity.tabFragments[index],"tag")
				.commit();
		
	}
	
}
