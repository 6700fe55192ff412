/*
 * Counts down by one on each update and switches the game screen to ballState once the count
 * reaches zero or below. Because countdown starts at 0, reset must run first or the first update
 * switches at once.
 */
package com.ice.snorms.background;

import com.ice.state.State;
import com.ice.snorms.screens.GameScreen;

public class CountdownTimer extends State
{
    private long countdown = 0;
    private long interval = 60;
    
    public CountdownTimer(GameScreen screen)
    {
        super();
    }
    
    @Override
    public void update()
    {
        countdown--;
        if (countdown <= 0)
        {
            GameScreen.getInstance().setState(
                    GameScreen.getInstance().ballState);
        }
    }
    
    public void reset(long time)
    {
        this.interval = time;
        this.countdown = time;
    }
}
