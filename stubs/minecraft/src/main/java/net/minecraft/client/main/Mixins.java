// Stand-in for the loader's mixin step, for the one kind of injection this mod uses: @Inject at
// TAIL. Reads a mixin config (package + client list), finds each mixin's target in its @Mixin
// annotation (kept in the class file only, so read with java.lang.classfile), makes an instance
// of a generated concrete subclass of the abstract mixin, and registers its @Inject handlers.
// The stand-in target methods call tail(...) as their last step.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.classfile.Annotation;
import java.lang.classfile.AnnotationValue;
import java.lang.classfile.ClassFile;
import java.lang.classfile.ClassModel;
import java.lang.classfile.attribute.RuntimeInvisibleAnnotationsAttribute;
import java.lang.constant.ClassDesc;
import java.lang.constant.ConstantDescs;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class Mixins {
    private static final String MIXIN = "Lorg/spongepowered/asm/mixin/Mixin;";
    private static final Map<String, List<Consumer<Object[]>>> TAIL = new HashMap<>();
    /** One instance per mixin class for the whole run: its subclass can be defined only once. */
    private static final Map<Class<?>, Object> INSTANCES = new HashMap<>();
    /** Applied mixin class names, in order. */
    public static final List<String> APPLIED = new ArrayList<>();

    private Mixins() {
    }

    /** Runs the handlers injected at TAIL of target.method; args are the method's arguments. */
    public static void tail(Class<?> target, String method, Object... args) {
        for (Consumer<Object[]> handler : TAIL.getOrDefault(target.getName() + "#" + method, List.of())) {
            handler.accept(args);
        }
    }

    public static void clear() {
        TAIL.clear();
        APPLIED.clear();
    }

    /** Applies every mixin of the "client" list (and the common "mixins" list) of a config file. */
    public static void applyConfig(ClassLoader loader, String config) throws Exception {
        JsonObject json = readJson(loader, config);
        String pkg = json.get("package").getAsString();
        for (String list : new String[]{"mixins", "client"}) {
            if (json.has(list)) {
                for (JsonElement name : json.getAsJsonArray(list)) {
                    apply(Class.forName(pkg + "." + name.getAsString(), true, loader));
                }
            }
        }
    }

    /** A JSON resource of the mod: fabric.mod.json or a mixin config. */
    static JsonObject readJson(ClassLoader loader, String name) throws IOException {
        try (InputStream input = loader.getResourceAsStream(name)) {
            if (input == null) {
                throw new IOException("No " + name + " on the class path");
            }
            return JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static void apply(Class<?> mixin) throws Exception {
        List<String> targets = targets(mixin);
        if (!INSTANCES.containsKey(mixin)) {
            INSTANCES.put(mixin, concreteInstance(mixin));
        }
        Object instance = INSTANCES.get(mixin);
        for (Method method : mixin.getDeclaredMethods()) {
            Inject inject = method.getAnnotation(Inject.class);
            if (inject == null) {
                continue;
            }
            for (At at : inject.at()) {
                if (!at.value().equals("TAIL")) {
                    throw new UnsupportedOperationException("Only @At(\"TAIL\") is supported: " + method);
                }
            }
            method.setAccessible(true);
            for (String target : targets) {
                for (String name : inject.method()) {
                    TAIL.computeIfAbsent(target + "#" + name, key -> new ArrayList<>())
                            .add(args -> invoke(method, instance, args, name, inject.cancellable()));
                }
            }
        }
        APPLIED.add(mixin.getName());
    }

    private static void invoke(Method method, Object instance, Object[] args, String name, boolean cancellable) {
        Object[] withInfo = Arrays.copyOf(args, args.length + 1);
        withInfo[args.length] = new CallbackInfo(name, cancellable);
        try {
            method.invoke(instance, withInfo);
        } catch (InvocationTargetException exception) {
            throw exception.getCause() instanceof RuntimeException runtime ? runtime
                    : new IllegalStateException(exception.getCause());
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException(exception);
        }
    }

    /** The class names in @Mixin(value = ...), read from the mixin's class file. */
    private static List<String> targets(Class<?> mixin) throws IOException {
        byte[] bytes;
        try (InputStream input = mixin.getClassLoader()
                .getResourceAsStream(mixin.getName().replace('.', '/') + ".class")) {
            bytes = input.readAllBytes();
        }
        ClassModel model = ClassFile.of().parse(bytes);
        List<String> targets = new ArrayList<>();
        model.findAttribute(java.lang.classfile.Attributes.runtimeInvisibleAnnotations())
                .map(RuntimeInvisibleAnnotationsAttribute::annotations).orElse(List.of())
                .stream().filter(annotation -> annotation.className().stringValue().equals(MIXIN))
                .flatMap(annotation -> annotation.elements().stream())
                .filter(element -> element.name().stringValue().equals("value"))
                .forEach(element -> collect(element.value(), targets));
        if (targets.isEmpty()) {
            throw new IllegalStateException("No @Mixin target on " + mixin.getName());
        }
        return targets;
    }

    private static void collect(AnnotationValue value, List<String> targets) {
        if (value instanceof AnnotationValue.OfArray array) {
            array.values().forEach(item -> collect(item, targets));
        } else if (value instanceof AnnotationValue.OfClass type) {
            String descriptor = type.className().stringValue();
            targets.add(descriptor.substring(1, descriptor.length() - 1).replace('/', '.'));
        }
    }

    /** A mixin class is abstract: define a concrete subclass beside it and make one. */
    private static Object concreteInstance(Class<?> mixin) throws Exception {
        ClassDesc parent = ClassDesc.of(mixin.getName());
        byte[] bytes = ClassFile.of().build(ClassDesc.of(mixin.getName() + "$StandIn"), builder -> builder
                .withFlags(ClassFile.ACC_PUBLIC | ClassFile.ACC_FINAL | ClassFile.ACC_SUPER)
                .withSuperclass(parent)
                .withMethodBody(ConstantDescs.INIT_NAME, ConstantDescs.MTD_void, ClassFile.ACC_PUBLIC, code -> code
                        .aload(0)
                        .invokespecial(parent, ConstantDescs.INIT_NAME, ConstantDescs.MTD_void)
                        .return_()));
        Class<?> concrete = MethodHandles.privateLookupIn(mixin, MethodHandles.lookup()).defineClass(bytes);
        return concrete.getDeclaredConstructor().newInstance();
    }
}
