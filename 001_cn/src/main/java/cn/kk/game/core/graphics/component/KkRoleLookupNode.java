/*
 * Draws a read-only detail panel for one Partner: a title, a head icon, the name coloured by
 * quality, profession and skill, a two-column grid of combat stats, a skill description and one
 * line per relationship. Only one instance each of nameLabel, detailNode and relationship is used,
 * and its text, colour, font and size are changed before every draw, so the same widget paints
 * many places in one createUI call. Call setPartner before drawing; with a null partner the layout
 * is still drawn with blank values and icon id 0.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImagesPacksack;

public class KkRoleLookupNode extends LComponent
{
    /**
     * Shared label for the title, the partner name and the skill description; createUI changes its
     * size, font and stroke between these draws.
     */
    public KkLabel nameLabel;
    public KkTwoImageNode roleHead;
    public KkImageTwoText detailNode;
    public KkLabel relationship;
    public Partner partner;

    public KkRoleLookupNode(int w, int h)
    {
        super(0,  0, w, h);
        init();
    }

    private void init()
    {
        nameLabel = new KkLabel(getWidth(), 36);
        nameLabel.setFont(LFont.getFont(24));

        // 头像
        roleHead = new KkTwoImageNode(ImagesPacksack.getInstance().getEctypeImage(27));

        // One label pair (caption plus value) with no gap and no image, relabelled and redrawn for
        // every profession, skill and stat cell.
        detailNode = new KkImageTwoText(83, 18, null);
        detailNode.preLabel.setLabel("");
        detailNode.preLabel.setColor(LColor.white);
        detailNode.preLabel.setFont(LFont.getFont(16));
        detailNode.afterLabel.setLabel("");
        detailNode.afterLabel.setColor(LColor.white);
        detailNode.afterLabel.setFont(LFont.getFont(16));
        detailNode.setGap(0);

        // Draws the relationship lines with a stroke; its 16-pt line height also sets the spacing
        // before the skill description.
        relationship = new KkLabel(getWidth(), 30);
        relationship.setFont(LFont.getFont(16));
        relationship.drawStroke = true;
    }

    public void createUI(LGraphics g, int offsetX, int offsetY,
            LComponent parent, LImage[] submitButtons)
    {
        if(!visible)
            return;
        nameLabel.drawStroke = false;
        nameLabel.setColor(LColor.white);

        int offsety;
        int offsetx;
        int liangEr;
        int gap;
        int tu;
        int diyiHang;
        // The end of the previous call left this label at full width, 30 px high and stroked, so
        // the 36 px height and 24-pt font for the title have to be set again here.
        nameLabel.setWidth(getWidth());
        nameLabel.setHeight(36);
        nameLabel.setFont(LFont.getFont(24));
        // 标题
        nameLabel.createUI(g, offsetX, offsetY, parent, submitButtons, "详细属性");

        // 头像，头像ID为 icon 加上 500
        short id = (short) (partner == null ? 0 : partner.icon + 500);
        // The head image id is the partner icon plus 500; icon 12 gives 512, and no partner gives
        // 0.
        roleHead.setIconId(id);
        roleHead.createUI(g, offsetX + 22, offsetY + 45, parent, submitButtons);

        // Grid constants: liangEr is the x offset of the second column, gap is the row pitch, tu
        // is the left edge and diyiHang is the top of the current block.
        liangEr = 175;
        gap = 24;
        tu = 121;

        diyiHang = 68;

        // 名称
        String name = "";
        if(partner != null)
        {
            name = partner.nickname;
        }
        nameLabel.drawStroke = true;
        nameLabel.setWidth(150);
        nameLabel.setHeight(24);
        nameLabel.setFont(LFont.getFont(16));
        // Without a partner the name is blank and white; otherwise GetByCondition picks the colour
        // from the partner's quality.
        nameLabel.setColor(partner == null ? LColor.white : GetByCondition.getColorWithQuality(partner.quality));
        nameLabel.createUI(g, offsetX + tu + 2, offsetY + 60, parent, submitButtons, name);

        name = "";
        if(partner != null)
            name = partner.getPf();

        // Profession and skill sit right of the head icon at x offsetX+121, on rows offsetY+68 and
        // offsetY+92.
        detailNode.preLabel.setLabel("职业:");
        detailNode.afterLabel.setLabel(name);
        detailNode.createUI(g, offsetX + tu, offsetY + diyiHang, parent, submitButtons);

        name = partner == null ? "" : partner.getSkill();
        detailNode.preLabel.setLabel("技能:");
        detailNode.afterLabel.setLabel(name);
        detailNode.createUI(g, offsetX + tu, offsetY + diyiHang + gap, parent, submitButtons);

        // The stat grid starts at (offsetX+25, offsetY+130); each pair moves right by 175 and then
        // back to column 0 one row lower, so the physical defence cell lands at (offsetX+200,
        // offsetY+154).
        tu = 25;
        diyiHang = 130;

        offsetx = 0;
        offsety = 0;

        name = partner == null ? "" : partner.level + "";
        detailNode.preLabel.setLabel("等　　级:");
        detailNode.afterLabel.setLabel(name);
        detailNode.createUI(g, offsetX + tu + offsetx, offsetY + diyiHang + offsety, parent, submitButtons);

        offsetx += liangEr;
        name = partner == null ? "" : partner.hp + "";
        detailNode.preLabel.setLabel("生　　命:");
        detailNode.afterLabel.setLabel(name);
        detailNode.createUI(g, offsetX + tu + offsetx, offsetY + diyiHang + offsety, parent, submitButtons);

        offsetx = 0;
        offsety += gap;
        name = partner == null ? "" : partner.wuGong + "";
        detailNode.preLabel.setLabel("物理攻击:");
        detailNode.afterLabel.setLabel(name);
        detailNode.createUI(g, offsetX + tu + offsetx, offsetY + diyiHang + offsety, parent, submitButtons);

        offsetx += liangEr;
        name = partner == null ? "" : partner.wuFang + "";
        detailNode.preLabel.setLabel("物理防御:");
        detailNode.afterLabel.setLabel(name);
        detailNode.createUI(g, offsetX + tu + offsetx, offsetY + diyiHang + offsety, parent, submitButtons);

        offsetx = 0;
        offsety += gap;
        name = partner == null ? "" : partner.jueGong + "";
        detailNode.preLabel.setLabel("绝技攻击:");
        detailNode.afterLabel.setLabel(name);
        detailNode.createUI(g, offsetX + tu + offsetx, offsetY + diyiHang + offsety, parent, submitButtons);

        offsetx += liangEr;
        name = partner == null ? "" : partner.jueFang + "";
        detailNode.preLabel.setLabel("绝技防御:");
        detailNode.afterLabel.setLabel(name);
        detailNode.createUI(g, offsetX + tu + offsetx, offsetY + diyiHang + offsety, parent, submitButtons);

        offsetx = 0;
        offsety += gap;
        name = partner == null ? "" : partner.faGong + "";
        detailNode.preLabel.setLabel("法术攻击:");
        detailNode.afterLabel.setLabel(name);
        detailNode.createUI(g, offsetX + tu + offsetx, offsetY + diyiHang + offsety, parent, submitButtons);

        offsetx += liangEr;
        name = partner == null ? "" : partner.faFang + "";
        detailNode.preLabel.setLabel("法术防御:");
        detailNode.afterLabel.setLabel(name);
        detailNode.createUI(g, offsetX + tu + offsetx, offsetY + diyiHang + offsety, parent, submitButtons);

        offsetx = 0;
        offsety += gap;
        // From critical hit onward the values are percentages, so "%" is appended; with a null
        // partner no "%" is shown.
        name = partner == null ? "" : partner.baoJi + "%";
        detailNode.preLabel.setLabel("暴　　击:");
        detailNode.afterLabel.setLabel(name);
        detailNode.createUI(g, offsetX + tu + offsetx, offsetY + diyiHang + offsety, parent, submitButtons);

        offsetx += liangEr;
        name = partner == null ? "" : partner.renXing + "%";
        detailNode.preLabel.setLabel("韧　　性:");
        detailNode.afterLabel.setLabel(name);
        detailNode.createUI(g, offsetX + tu + offsetx, offsetY + diyiHang + offsety, parent, submitButtons);

        offsetx = 0;
        offsety += gap;
        name = partner == null ? "" : partner.mingZhong + "%";
        detailNode.preLabel.setLabel("命　　中:");
        detailNode.afterLabel.setLabel(name);
        detailNode.createUI(g, offsetX + tu + offsetx, offsetY + diyiHang + offsety, parent, submitButtons);

        offsetx += liangEr;
        name = partner == null ? "" : partner.shanBi + "%";
        detailNode.preLabel.setLabel("闪　　避:");
        detailNode.afterLabel.setLabel(name);
        detailNode.createUI(g, offsetX + tu + offsetx, offsetY + diyiHang + offsety, parent, submitButtons);

        offsetx = 0;
        offsety += gap;
        name = partner == null ? "" : partner.poJi + "%";
        detailNode.preLabel.setLabel("破　　击:");
        detailNode.afterLabel.setLabel(name);
        detailNode.createUI(g, offsetX + tu + offsetx, offsetY + diyiHang + offsety, parent, submitButtons);

        offsetx += liangEr;
        name = partner == null ? "" : partner.geDang + "%";
        detailNode.preLabel.setLabel("格　　档:");
        detailNode.afterLabel.setLabel(name);
        detailNode.createUI(g, offsetX + tu + offsetx, offsetY + diyiHang + offsety, parent, submitButtons);

        offsetx = 0;
        offsety += gap;
        // Counter-attack is alone on the eighth row, offsety 168, which puts it at y offsetY+298.
        name = partner == null ? "" : partner.fanJi + "%";
        detailNode.preLabel.setLabel("反　　击:");
        detailNode.afterLabel.setLabel(name);
        detailNode.createUI(g, offsetX + tu + offsetx, offsetY + diyiHang + offsety, parent, submitButtons);

        // Skips one more row and the relationship font's line height plus 3, so the skill
        // description begins at offsetY+130+192+lineHeight+3.
        offsety += gap;
        offsetx = 0;
        tu = 10;
        offsety += relationship.getFont().getLineHeight() + 3;

        String msg = partner == null ? "" : partner.getSkillMemo();
        msg = "技能介绍：" + msg;

        nameLabel.drawStroke = true;
        nameLabel.setWidth(getWidth());
        nameLabel.setHeight(30);
        nameLabel.setColor(LColor.white);
        nameLabel.setFont(LFont.getFont(16));
        nameLabel.createUI(g, offsetX + tu + offsetx, offsetY + diyiHang + offsety, parent, submitButtons, msg);

        offsety += 21;
        // Each relationship line is 21 px below the previous one, and the first is 21 px below the
        // skill description; isValidRelation is read with the same index, so it needs at least as
        // many entries as the relationship list.
        if (partner != null && partner.relationship != null) {
            int num = partner.relationship.size();
            String relation;
            for (int i = 0; i < num; i++) {
                relation = partner.relationship.get(i);
                // Relationships flagged valid are drawn white and the others light grey.
                if (partner.isValidRelation[i]) {
                    relationship.setColor(LColor.white);
                } else {
                    relationship.setColor(LColor.lightGray);
                }
                relationship.createUI(g, offsetX + tu + offsetx, offsetY + diyiHang + offsety, parent, submitButtons, relation);
                offsety += 21;
            }
        }

    }

    public String getUIName()
    {
        return null;
    }

    public Partner getPartner()
    {
        return partner;
    }

    public void setPartner(Partner partner)
    {
        // Stores the partner only; nothing is redrawn until the next createUI call reads it.
        this.partner = partner;
    }

}
