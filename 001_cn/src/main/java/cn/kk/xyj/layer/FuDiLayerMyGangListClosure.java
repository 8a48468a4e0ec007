/*
 * Parses the text typed into an input box as a page number and, if it lies between 1 and
 * FuDiLayer.myGangMaxPage, sends command 145 for that page with last argument 0.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.LInput;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.StatusUtils;

class FuDiLayerMyGangListClosure implements LInput.TextListener
{
    final FuDiLayer.MyGangList gangList;

    FuDiLayerMyGangListClosure(FuDiLayer.MyGangList list)
    {
        gangList = list;
    }

    @Override
    public void input(String text)
    {
        // Non-numeric, empty or null text (e.g. "2a") makes parseInt throw, giving the
        // invalid-input tip; "0" or a number above the maximum page gives the out-of-range tip.
        try {
            int num = Integer.parseInt(text);
            if (num >= 1 && num <= FuDiLayer.myGangMaxPage) {
                CommandUtils.operate145CMD((byte) 0,
                        num, 8, 0);
            } else {
                StatusUtils.showTipsType("超出范围!");
            }
        } catch (Exception e) {
            StatusUtils.showTipsType("您输入的字不合法");
        }
    }

    @Override
    public void cancled()
    {

    }

}
