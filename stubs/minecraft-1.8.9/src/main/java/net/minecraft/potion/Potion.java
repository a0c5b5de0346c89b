// Stand-in for Minecraft 1.8.9's Potion: the table by id and the name key this mod reads. The stand-in
// client registers potions by name ("speed" gets the key "potion.speed").
package net.minecraft.potion;

public class Potion {
  public static final Potion[] field_76425_a = new Potion[32];
  public final int id;
  private final String name;

  private Potion(int id, String name) {
    this.id = id;
    this.name = name;
  }

  public String func_76393_a() {
    return name;
  }

  public static Potion byName(String name) {
    int free = 1;
    for (; free < field_76425_a.length && field_76425_a[free] != null; free++)
      if (field_76425_a[free].name.equals("potion." + name))
        return field_76425_a[free];
    return field_76425_a[free] = new Potion(free, "potion." + name);
  }
}
