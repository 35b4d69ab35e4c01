package com.drabetro.cloud.politicalofficialaccount.activity;

import com.drabetro.cloud.consult.activity.ConsultTwoDetailActivity;
import com.wondertek.cj_yun.R;

/** The detail of a consult asked of a political official account (politics_type 2; extra contentId). */
public class POAConsultDetailActivity extends ConsultTwoDetailActivity {

    @Override
    protected int getTitleRes() {
        return R.string.poa_consult_detail;
    }
}
