/*
 * Floating number label tied to a unit. It keeps the raw amount but shows it clamped between 1 and
 * the unit's max health, in red when gain is set and green otherwise.
 */
package com.ice.snorms.effects;

import com.ice.a.draw.ArgbColor;
import com.ice.unit.ai.Unit;

public class CountLabel extends TextLabel
{
    private float amount;
    private final Unit owner;

    public CountLabel(float amount, Unit owner, boolean gain)
    {
        attachTo(owner);
        // owner must be assigned before setCount, which reads its max health.
        this.owner = owner;
        setCount(amount);
        if (gain) color = ArgbColor.RED; else color = ArgbColor.GREEN;
    }

    public void setCount(float amount)
    {
        this.amount = amount;
        int a = (int)amount;
        // Example: 0.4 truncates to 0 and shows "1"; 250 against a max health of 200 shows "200".
        if (a <= 0) a = 1;
        if (a > owner.getMaxHealth()) a = (int)owner.getMaxHealth();
        text = Integer.toString(a);
    }

    public float getCount()
    {
        return this.amount;
    }

    /**
     * Time the label has been shown so far.
     */
    public float getElapsed()
    {
        return getMaxLife() - getLife();
    }
}
