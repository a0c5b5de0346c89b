// Stand-in for Forge 1.8.9's Mod annotation: only what this mod uses.
package net.minecraftforge.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Declares only some of the real annotation's elements.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {
  String modid();
  String name() default "";
  String version() default "";
  boolean clientSideOnly() default false;
  String acceptedMinecraftVersions() default "";

  @Retention(RetentionPolicy.RUNTIME)
  @Target(ElementType.METHOD)
  @interface EventHandler {}
}
