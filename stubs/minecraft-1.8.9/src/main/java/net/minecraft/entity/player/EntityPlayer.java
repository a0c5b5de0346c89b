// Stand-in for Minecraft 1.8.9's EntityPlayer: only what this mod calls. Potion effects count down
// each tick; chat sent to the player goes to the game's log.
package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.Entity;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;

public class EntityPlayer extends Entity implements ICommandSender {
  private final String name;
  public final InventoryPlayer field_71071_by = new InventoryPlayer();
  public int field_71068_ca;
  public final List<PotionEffect> effects = new ArrayList<PotionEffect>();

  public EntityPlayer(World world, String name) {
    super(world);
    this.name = name;
  }

  public String func_70005_c_() {
    return name;
  }

  public Collection<PotionEffect> func_70651_bq() {
    return effects;
  }

  public void func_145747_a(IChatComponent message) {
    Minecraft.func_71410_x().log.add("[chat] " + message.func_150260_c());
  }

  public void tick() {
    effects.removeIf(PotionEffect::tick);
  }
}
