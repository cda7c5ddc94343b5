package wallettmp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sybelix.makemoney.activity.WalletDetailActivity;
import com.sybelix.makemoney.fragment.WalletMarketFragment;
import com.zensara.wallet.WalletMou;
import com.zensara.wallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WalletUiTmpTest {
    void idle() throws Exception {
        for (int i = 0; i < 40; i++) { Thread.sleep(25); shadowOf(Looper.getMainLooper()).idle(); }
    }

    @Test
    public void ui() throws Exception {
        StubServer s = StubServer.start(0);
        System.setProperty("money.server", s.url());
        WalletMou.getInstance().init(RuntimeEnvironment.getApplication());
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class);
        c.get().setTheme(com.sybelix.makemoney.R.style.money_AppTheme);
        FragmentActivity a = c.setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, WalletMarketFragment.newInstance()).commitNow();
        idle();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        rv.measure(0, 0); rv.layout(0, 0, 1080, 5000);
        System.out.println("rows: " + rv.getAdapter().getItemCount() + " children " + rv.getChildCount());
        View row = rv.getChildAt(0);
        System.out.println("row0: " + ((TextView) row.findViewById(R.id.tv_product_name)).getText() + " " + ((TextView) row.findViewById(R.id.tv_loan_rate)).getText()+ " " + ((TextView) row.findViewById(R.id.tv_loan_time)).getText());
        row.performClick();
        android.content.Intent next = shadowOf(a).getNextStartedActivity();
        System.out.println("next: " + next);
        WalletDetailActivity d = Robolectric.buildActivity(WalletDetailActivity.class, next).setup().get();
        idle();
        for (int id : new int[]{R.id.tv_loan_limit_aver, R.id.tv_loan_time_aver, R.id.tv_loan_limit, R.id.tv_loan_time, R.id.tv_loan_rate, R.id.tv_loan_rate_name, R.id.tv_total_account, R.id.tv_loan_rate_cur, R.id.tv_loan_rate_cur_name, R.id.tv_payment_month, R.id.tv_payment_month_name, R.id.tv_payment_time, R.id.tv_loan_data_title, R.id.tv_ad_trait_1, R.id.tv_ad_trait_2, R.id.tv_ad_trait_3, R.id.tv_detail_label, R.id.tv_payment_mode, R.id.et_borrowing})
            System.out.println(d.getResources().getResourceEntryName(id) + " = " + ((TextView) d.findViewById(id)).getText());
        System.out.println("labels " + ((android.view.ViewGroup) d.findViewById(R.id.flexBoxLayout)).getChildCount());
        d.findViewById(R.id.ll_payment_time).performClick();
        idle();
        s.stop();
    }
}
