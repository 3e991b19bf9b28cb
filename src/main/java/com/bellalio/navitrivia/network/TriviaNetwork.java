/*
 * Creates the trivia's single Forge SimpleChannel and registers its eight message types, five sent
 * server to client and three client to server, each handled on the main thread. toPlayer sends a
 * message to one server player and toServer sends from the client. register has to run before any
 * message is sent, because the channel can only encode types added there.
 */
package com.bellalio.navitrivia.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/** Canal de red versionado de la trivia. */
public final class TriviaNetwork {

    /**
     * Both version checks accept only an exact match with this string, so a peer reporting a
     * different value is rejected.
     */
    private static final String PROTOCOL = "3";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("navitrivia", "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals);

    private TriviaNetwork() { }

    /**
     * Discriminators are assigned in call order starting at 0, so OpenQuestionPacket gets 0 and
     * BuzzPacket gets 7; reordering these calls changes the ids, and both sides must register in
     * the same order.
     */
    public static void register() {
        int id = 0;
        CHANNEL.messageBuilder(OpenQuestionPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(OpenQuestionPacket::encode).decoder(OpenQuestionPacket::decode)
                .consumerMainThread(OpenQuestionPacket::handle).add();
        CHANNEL.messageBuilder(ResultPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ResultPacket::encode).decoder(ResultPacket::decode)
                .consumerMainThread(ResultPacket::handle).add();
        CHANNEL.messageBuilder(ClosePacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ClosePacket::encode).decoder(ClosePacket::decode)
                .consumerMainThread(ClosePacket::handle).add();
        CHANNEL.messageBuilder(StatePacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(StatePacket::encode).decoder(StatePacket::decode)
                .consumerMainThread(StatePacket::handle).add();
        CHANNEL.messageBuilder(AnswerPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(AnswerPacket::encode).decoder(AnswerPacket::decode)
                .consumerMainThread(AnswerPacket::handle).add();
        CHANNEL.messageBuilder(VoteOpenPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(VoteOpenPacket::encode).decoder(VoteOpenPacket::decode)
                .consumerMainThread(VoteOpenPacket::handle).add();
        CHANNEL.messageBuilder(VoteCastPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(VoteCastPacket::encode).decoder(VoteCastPacket::decode)
                .consumerMainThread(VoteCastPacket::handle).add();
        CHANNEL.messageBuilder(BuzzPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(BuzzPacket::encode).decoder(BuzzPacket::decode)
                .consumerMainThread(BuzzPacket::handle).add();
    }

    /**
     * PacketDistributor.PLAYER sends the message to the given player only.
     */
    public static void toPlayer(ServerPlayer p, Object msg) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), msg);
    }

    public static void toServer(Object msg) {
        CHANNEL.sendToServer(msg);
    }
}
