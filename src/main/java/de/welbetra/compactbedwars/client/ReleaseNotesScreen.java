/*
 * Shows the release notes for the mod in one panel and a one-time survey in a second panel, placed
 * to its right on wide windows and below it otherwise. init computes both panel rectangles and
 * places every button relative to them, and extractRenderState draws text at matching offsets
 * inside the same rectangles. A vote goes through SurveyClient on a background thread, and its
 * result comes back through minecraft.execute to update surveyStatus and the enabled state of the
 * buttons. When the local profile id passes SurveyClient.isAdmin, the vote tallies are also
 * fetched and shown. Closing the screen returns to the parent screen.
 */
package de.welbetra.compactbedwars.client;

import java.net.URI;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class ReleaseNotesScreen extends Screen {
    /**
     * ARGB colours for the panel fill, its 2-pixel frame, the headings, the body text and the
     * command lines.
     */
    private static final int PANEL = 0xDD1A1A25;
    private static final int BORDER = 0xFF7F6BFF;
    private static final int TITLE_COLOR = 0xFFA994FF;
    private static final int SOFT_TEXT = 0xFFB9B9C8;
    private static final int COMMAND_COLOR = 0xFFFFD84D;

    /**
     * The parent is drawn underneath this screen and restored by onClose. The settings button
     * hands it on, so this screen is skipped on the way back.
     */
    private final Screen parent;
    private Button consentButton;
    private Button practicalButton;
    private Button annoyingButton;
    /**
     * Toggled only by consentButton. Both vote buttons stay disabled until it is true.
     */
    private boolean consent;
    /**
     * Set while a vote request is in flight, so a second click cannot start another request.
     */
    private boolean sending;
    /**
     * Prevents overlapping stats requests, because loadAdminStats runs both at init and after
     * every vote result.
     */
    private boolean statsLoading;
    /**
     * Stays empty until a vote is attempted. The render code treats an empty status as meaning
     * this screen has nothing of its own to show.
     */
    private Component surveyStatus = Component.empty();
    /**
     * Null unless the player is the admin and the load succeeded. A failed load delivers null,
     * which hides the tally line.
     */
    private SurveyClient.Stats stats;
    private int mainX;
    private int mainY;
    private int mainWidth;
    private int mainHeight;
    private int surveyX;
    private int surveyY;
    private int surveyWidth;
    private int surveyHeight;

    public ReleaseNotesScreen(Screen parent) {
        super(Component.translatable("cbh.release.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Width 800 gives mainWidth 430, surveyWidth 210, totalWidth 430+210+12=652, mainX 74 and
        // surveyX 516. Width 400 gives mainWidth 372, surveyWidth 330, mainX 14, and the survey
        // panel stacks at y 12+224+8=244.
        boolean wide = width >= 680;
        mainWidth = Math.min(430, Math.max(300, width - 28));
        mainHeight = 224;
        surveyWidth = wide ? 210 : Math.min(330, width - 28);
        surveyHeight = 154;
        int totalWidth = mainWidth + (wide ? surveyWidth + 12 : 0);
        mainX = (width - totalWidth) / 2;
        mainY = wide ? (height - mainHeight) / 2 : 12;
        surveyX = wide ? mainX + mainWidth + 12 : (width - surveyWidth) / 2;
        surveyY = wide ? mainY : mainY + mainHeight + 8;

        // The two lower buttons share the width on either side of centerX with a 4-pixel margin
        // each. With mainWidth 430, (430-28)/2 = 201, which is capped to 190.
        int buttonWidth = Math.min(190, Math.max(100, (mainWidth - 28) / 2));
        int centerX = mainX + mainWidth / 2;
        // The invite link opens only after the player confirms it in ConfirmLinkScreen.
        addRenderableWidget(Button.builder(Component.translatable("cbh.release.discord"), button ->
                ConfirmLinkScreen.confirmLinkNow(this, URI.create(CompactBedWarsClient.DISCORD_INVITE_URL), false))
                .bounds(mainX + 10, mainY + 160, mainWidth - 20, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("cbh.release.settings"), button -> {
            if (minecraft != null) minecraft.gui.setScreen(new ConfigHomeScreen(parent));
        }).bounds(centerX - buttonWidth - 4, mainY + 188, buttonWidth, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("cbh.release.got_it"), button -> onClose())
                .bounds(centerX + 4, mainY + 188, buttonWidth, 20).build());

        consentButton = addRenderableWidget(Button.builder(consentText(), button -> {
            consent = !consent;
            refreshSurveyButtons();
        }).bounds(surveyX + 10, surveyY + 50, surveyWidth - 20, 20).build());
        // With surveyWidth 210, voteWidth is 93. The buttons start at offsets 10 and 107, leaving
        // a 4-pixel gap, and the second one ends at 200, 10 pixels from the right edge.
        int voteWidth = (surveyWidth - 24) / 2;
        practicalButton = addRenderableWidget(Button.builder(Component.translatable("cbh.survey.practical"), button -> submitVote("practical"))
                .bounds(surveyX + 10, surveyY + 76, voteWidth, 20).build());
        annoyingButton = addRenderableWidget(Button.builder(Component.translatable("cbh.survey.annoying"), button -> submitVote("annoying"))
                .bounds(surveyX + 14 + voteWidth, surveyY + 76, voteWidth, 20).build());
        // Must run after all three survey buttons exist, because it sets their initial state, all
        // vote buttons disabled until consent is given.
        refreshSurveyButtons();
        loadAdminStats();
    }

    private Component consentText() {
        return Component.translatable("cbh.survey.consent", consent ? "[x]" : "[ ]");
    }

    private void refreshSurveyButtons() {
        // Skips the update until init has created the buttons. Once consentButton is set, both
        // vote buttons have been created as well.
        if (consentButton == null) return;
        consentButton.setMessage(consentText());
        // Voting is only possible with consent, no request in flight and no earlier vote on record
        boolean canVote = consent && !sending && SurveyClient.localVote().isEmpty();
        practicalButton.active = canVote;
        annoyingButton.active = canVote;
    }

    private void submitVote(String vote) {
        // Returns without feedback when consent is missing or a request is already running. A
        // missing profile id reports failure without any network call.
        if (minecraft == null || !consent || sending) return;
        var user = minecraft.getUser();
        UUID uuid = user.getProfileId();
        if (uuid == null) {
            surveyStatus = Component.translatable("cbh.survey.failed");
            return;
        }
        // The flag is set and the buttons refreshed before the request starts, so the vote buttons
        // are disabled at once.
        sending = true;
        surveyStatus = Component.translatable("cbh.survey.sending");
        refreshSurveyButtons();
        // The callback is run through minecraft.execute, so sending, surveyStatus and the buttons
        // only change on the client thread. Afterwards the stats are reloaded so the admin sees
        // the new tally.
        SurveyClient.submit(user.getName(), uuid.toString(), vote, result -> {
            sending = false;
            surveyStatus = switch (result) {
                case SUCCESS -> Component.translatable("cbh.survey.thanks");
                case ALREADY_VOTED -> Component.translatable("cbh.survey.already");
                case FAILED -> Component.translatable("cbh.survey.failed");
            };
            refreshSurveyButtons();
            loadAdminStats();
        }, task -> minecraft.execute(task));
    }

    private void loadAdminStats() {
        if (minecraft == null || statsLoading) return;
        UUID uuid = minecraft.getUser().getProfileId();
        // Only the admin profile fetches tallies. Other players never send the stats request.
        if (uuid == null || !SurveyClient.isAdmin(uuid.toString())) return;
        statsLoading = true;
        SurveyClient.loadStats(result -> {
            statsLoading = false;
            stats = result;
        }, task -> minecraft.execute(task));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float deltaTicks) {
        // The parent is drawn first and extractBackground is left empty, so the previous screen
        // stays visible behind the panels without dimming.
        if (parent != null) parent.extractRenderState(context, mouseX, mouseY, deltaTicks);
        drawPanel(context, mainX, mainY, mainWidth, mainHeight);
        drawPanel(context, surveyX, surveyY, surveyWidth, surveyHeight);

        int centerX = mainX + mainWidth / 2;
        context.centeredText(this.font, Component.translatable("cbh.release.title"), centerX, mainY + 18, TITLE_COLOR);
        context.centeredText(this.font, Component.translatable("cbh.release.changelog"), centerX, mainY + 50, SOFT_TEXT);
        context.centeredText(this.font, Component.translatable("cbh.release.command"), centerX, mainY + 80, COMMAND_COLOR);
        context.centeredText(this.font, Component.translatable("cbh.release.mod_menu"), centerX, mainY + 100, COMMAND_COLOR);
        context.centeredText(this.font, Component.translatable("cbh.release.feedback"), centerX, mainY + 126, SOFT_TEXT);
        context.centeredText(this.font, Component.translatable("cbh.release.once"), centerX, mainY + 141, SOFT_TEXT);

        int surveyCenter = surveyX + surveyWidth / 2;
        context.centeredText(this.font, Component.translatable("cbh.survey.title"), surveyCenter, surveyY + 14, TITLE_COLOR);
        context.centeredText(this.font, Component.translatable("cbh.survey.question"), surveyCenter, surveyY + 31, SOFT_TEXT);
        // A stored vote shows the already-voted text while this screen has no status of its own,
        // so it persists across reopenings and the answer to a vote just sent stays readable.
        Component localStatus = surveyStatus.getString().isEmpty() && !SurveyClient.localVote().isEmpty()
                ? Component.translatable("cbh.survey.already") : surveyStatus;
        context.centeredText(this.font, localStatus, surveyCenter, surveyY + 105, SOFT_TEXT);
        context.centeredText(this.font, Component.translatable("cbh.survey.privacy"), surveyCenter, surveyY + 122, SOFT_TEXT);
        // The tally line appears only after a successful stats load.
        if (stats != null) {
            context.centeredText(this.font, Component.translatable("cbh.survey.admin_stats",
                    stats.practical, stats.annoying, stats.total()), surveyCenter, surveyY + 137, COMMAND_COLOR);
        }
        // Called last so the buttons are drawn on top of the panels.
        super.extractRenderState(context, mouseX, mouseY, deltaTicks);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor context, int mouseX, int mouseY, float deltaTicks) {
    }

    /**
     * Fills the body first, then four 2-pixel strips inside the rectangle. For a width of 210, the
     * right strip covers x+208 to x+210.
     */
    private void drawPanel(GuiGraphicsExtractor context, int x, int y, int width, int height) {
        context.fill(x, y, x + width, y + height, PANEL);
        context.fill(x, y, x + width, y + 2, BORDER);
        context.fill(x, y + height - 2, x + width, y + height, BORDER);
        context.fill(x, y, x + 2, y + height, BORDER);
        context.fill(x + width - 2, y, x + width, y + height, BORDER);
    }

    @Override
    public void onClose() {
        if (minecraft != null) minecraft.gui.setScreen(parent);
    }
}
