/*
 * Parses the text typed into an input box as a page number and, if it lies between 1 and
 * FuDiLayer.otherGangMaxPage, sends command 145 for that page with last argument 1.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.LInput;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.StatusUtils;

class FuDiLayerOtherGangListClosure implements LInput.TextListener
{
    final FuDiLayer.OtherGangList gangList;

    FuDiLayerOtherGangListClosure(FuDiLayer.OtherGangList list)
    {
        gangList = list;
    }

    @Override
    public void input(String text)
    {
        // Text such as "" or "x3" makes parseInt throw, giving the invalid-input tip; "0" or any
        // number above otherGangMaxPage gives the out-of-range tip instead.
        try {
            int num = Integer.parseInt(text);
            if (num >= 1 && num <= FuDiLayer.otherGangMaxPage) {
                CommandUtils.operate145CMD((byte) 0,
                        num, 8, 1);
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
